package com.fenletra.rocomall.service.cent;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.cent.CentRule;

import java.util.List;

/**
 * 圆梦币规则Service
 *
 */
public interface ICentRuleService extends IBaseService<CentRule> {
    /**
     * 获取圆梦币规则信息
     *
     * @param code
     * @return
     */
    CentRule getByCode(String code);

    /**
     * 圆梦币规则状态更改
     *
     * @param ruleId
     * @param status
     */
    void switchStatus(Long ruleId, CentRule.Status status);

    /**
     * 获取指定状态的圆梦币规则集合
     *
     * @return
     */
    List<CentRule> findAllWithStatus(CentRule.Status status);
}
