/*
 * Sign-in rule service contract: the inherited base operations plus one argument-free lookup that
 * returns a single rule.
 */
package com.fenletra.rocomall.service.cfg;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.cfg.SigninRuleCfg;

public interface ISigninRuleCfgService extends IBaseService<SigninRuleCfg>{

	/**
	 * 获取唯一的签到规则
	 */
	public SigninRuleCfg getUniqueSigninRule();

}
