/*
 * Looks up, toggles and filters points rules on top of the inherited CRUD operations, using
 * entityDao for code lookups and the inherited findAll for status filtering.
 */
package com.fenletra.rocomall.service.impl.cent;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.cent.CentRule;
import com.fenletra.rocomall.repository.cent.CentRuleDao;
import com.fenletra.rocomall.service.cent.ICentRuleService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 积分规则Service
 */
@Service
public class CentRuleService extends CrudService<CentRuleDao, CentRule> implements ICentRuleService {

    @Override
    public CentRule getByCode(String code) {
        return entityDao.getByCode(code);
    }

    @Override
    public void switchStatus(Long ruleId, CentRule.Status status) {
        // Builds a bare rule that holds only the id and the new status and passes it to the
        // inherited update, rather than loading the stored rule first.
        CentRule rule = new CentRule();
        rule.setId(ruleId);
        rule.setStatus(status);
        update(rule);
    }

    /**
     * status为null时返回全部规则
     */
    @Override
    public List<CentRule> findAllWithStatus(CentRule.Status status) {
        List<CentRule> rules = new ArrayList<>();
        for (CentRule rule : findAll()) {
            // Enum values are compared by identity, and a null status keeps every rule.
            if (status == null || status == rule.getStatus()) {
                rules.add(rule);
            }
        }
        return rules;
    }
}
