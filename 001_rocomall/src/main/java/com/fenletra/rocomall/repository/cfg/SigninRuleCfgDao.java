package com.fenletra.rocomall.repository.cfg;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cfg.SigninRuleCfg;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 签到规则配置
 */
@MyBatisRepository
public interface SigninRuleCfgDao extends CrudDao<SigninRuleCfg> {
  /**
   * 保证只能存在一套签到规则
   * @return
   */
  SigninRuleCfg getUniqueSigninRule();

}
