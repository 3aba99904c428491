package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.entity.ProdReturnRecord;

import java.util.List;
import java.util.Map;

/**
 *产品退货记录
 */
@MyBatisRepository
public interface ProdReturnRecordDao {

    /**
     * 保存产品退货信息
     * @param prodReturnRecord
     */
    void insert(ProdReturnRecord prodReturnRecord);

    /**
     * 更新产品退货申请的状态
     * @param prodReturnRecord
     */
    void update(ProdReturnRecord prodReturnRecord);

    /**
     * 多条件查询退货记录总数
     *
     * @param params 查询参数
     * @return 总数
     */
    long searchTotal(Map<String, Object> params);

    /**
     * 多条件查询退货记录
     *
     * @param params 查询参数
     * @return 退货记录 list
     */
    List<ProdReturnRecord> searchRecord(Map<String, Object> params);
}
