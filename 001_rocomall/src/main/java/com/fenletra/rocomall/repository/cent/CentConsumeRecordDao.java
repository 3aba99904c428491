package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentConsumeRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

/**
 * 点米消耗（支付）记录，统计每次支付消耗点米收据
 */
@MyBatisRepository
public interface CentConsumeRecordDao extends CrudDao<CentConsumeRecord> {
    /**
     * 获取单一记录。
     *
     * @param searchParam 查询参数
     * @return 结果
     */
    CentConsumeRecord getSingle(CentConsumeRecord searchParam);

    /**
     * @param params 查询参数
     * @return 结果总数
     */
    Long searchTotalByRuleCode(Map<String, Object> params);

    /**
     * @param params 查询参数
     * @return 结果
     */
    List<CentConsumeRecord> searchByRuleCode(Map<String, Object> params);
}
