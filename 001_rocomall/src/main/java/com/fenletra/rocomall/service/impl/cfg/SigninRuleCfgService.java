/*
 * Loads the single active sign-in rule and fills its item list by parsing the JSON stored on the
 * rule, so callers get typed CentCfgItem entries instead of raw text.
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

/**
 * 签到规则配置
 */
@Service
public class SigninRuleCfgService extends CrudService<SigninRuleCfgDao, SigninRuleCfg> implements ISigninRuleCfgService {

    /**
     * 获取唯一有效的签到规则
     *
     * @return
     */
    @Override
    public SigninRuleCfg getUniqueSigninRule() {

        SigninRuleCfg signRule = this.entityDao.getUniqueSigninRule();
        if (signRule != null) {
            // A blank JSON column leaves an empty list rather than null, so callers can iterate
            // the items without a null check.
            List<SigninRuleCfg.CentCfgItem> cfgItemList = Collections.emptyList();
            if (StringUtils.isNotBlank(signRule.getCentCfgJson())) {
                // The collection type gives the mapper the element class, so the parsed list holds
                // CentCfgItem objects.
                JavaType javaType = JsonUtils.normalMapper.contructCollectionType(List.class, SigninRuleCfg.CentCfgItem.class);
                cfgItemList = JsonUtils.fromJson(signRule.getCentCfgJson(), javaType);
            }
            signRule.setCfgItemList(cfgItemList);
        }
        return signRule;
    }

}
