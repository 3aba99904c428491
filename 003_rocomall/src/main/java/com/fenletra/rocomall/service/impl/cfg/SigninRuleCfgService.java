/*
 * Loads the single sign-in rule through the DAO and fills its config item list by parsing the
 * rule's JSON text, so callers get ready item objects instead of a raw string; a missing rule is
 * returned as null.
 */
package com.fenletra.rocomall.service.impl.cfg;

import com.fasterxml.jackson.databind.JavaType;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.cfg.SigninRuleCfg;
import com.fenletra.rocomall.repository.cfg.SigninRuleCfgDao;
import com.fenletra.rocomall.service.cfg.ISigninRuleCfgService;
import com.fenletra.rocomall.utils.JsonUtils;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SigninRuleCfgService extends CrudService<SigninRuleCfgDao, SigninRuleCfg> implements ISigninRuleCfgService {
    @Override
    public SigninRuleCfg getUniqueSigninRule() {
        SigninRuleCfg signRule = entityDao.getUniqueSigninRule();
        if (signRule != null) {
            // Starts empty, so a blank JSON still leaves a non-null item list on the rule.
            List<SigninRuleCfg.CentCfgItem> cfgItemList = Collections.emptyList();
            if (StringUtils.isNotBlank(signRule.getCentCfgJson())) {
                // Builds a List-of-CentCfgItem type, so each JSON array element is read as an item
                // object and not left untyped.
                JavaType javaType = JsonUtils.normalMapper.contructCollectionType(
                        List.class, SigninRuleCfg.CentCfgItem.class);
                cfgItemList = JsonUtils.fromJson(signRule.getCentCfgJson(), javaType);
            }
            signRule.setCfgItemList(cfgItemList);
        }
        return signRule;
    }
}
