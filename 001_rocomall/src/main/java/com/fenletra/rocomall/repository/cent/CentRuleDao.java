package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentRule;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * CentRule管理
 */
@MyBatisRepository
public interface CentRuleDao extends CrudDao<CentRule> {
    /**
     * 根据点米规则代码查找点米规则。
     *
     * @param code 点米规则代码
     * @return 点米规则
     */
    CentRule getByCode(String code);
}
