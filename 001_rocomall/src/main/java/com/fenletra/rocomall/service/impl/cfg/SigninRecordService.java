/*
 * Saves a user's daily sign-in record and, in the same transaction, works out which cent rule
 * matches the user's place in the configured sign-in cycle. The cycle configuration comes from
 * ISigninRuleCfgService with its items already parsed from JSON, and the matched rule is reloaded
 * by id through ICentRuleService. A user's latest record is read straight from the DAO.
 */
package com.fenletra.rocomall.service.impl.cfg;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.cent.CentRule;
import com.fenletra.rocomall.entity.cfg.SigninRecord;
import com.fenletra.rocomall.entity.cfg.SigninRuleCfg;
import com.fenletra.rocomall.repository.cfg.SigninRecordDao;
import com.fenletra.rocomall.service.cent.ICentRuleService;
import com.fenletra.rocomall.service.cfg.ISigninRecordService;
import com.fenletra.rocomall.service.cfg.ISigninRuleCfgService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 签到记录
 *
 */
@Service
public class SigninRecordService extends CrudService<SigninRecordDao, SigninRecord>  implements ISigninRecordService{

    @Autowired
    private ISigninRuleCfgService signRuleService;

    @Autowired
    private ICentRuleService centRuleService;

    /**
     * 根据用户ID获取最新签到记录
     *
     * @param userId
     * @return
     */
    public SigninRecord getLastSignRecordByUserId(Long userId){
        return this.entityDao.getLastSignRecordByUserId(userId);
    }

    @Override
    @Transactional
    public void insert(SigninRecord signinRecord) {

        // The record is stored before any rule lookup, so it is kept even when no rule is
        // configured or no cycle day matches.
        super.insert(signinRecord);

        //根据连续签到天数，和签到周期数取余，得到天数
        //然后根据天数查询出签到积分规则CentRule

        //定义签到积分规则基本信息
        SigninRuleCfg signRule = signRuleService.getUniqueSigninRule();
        //没有配置签到规则则只保存签到记录
        if (signRule == null) {
            return;
        }

        //确定用户连续签到天数，在签到规则的第几天
        int signDays = signinRecord.getContinueSignDay() % signRule.getDayCycle();
        //定义积分规则
        CentRule centRule = null;

        //查询出该天签到对应的积分规则ID
        List<SigninRuleCfg.CentCfgItem> itemList = signRule.getCfgItemList();
        // Only the first item with a matching day is used, and its rule is reloaded by id rather
        // than taken from the item itself.
        for (SigninRuleCfg.CentCfgItem item : itemList) {
            if (item.getDay() == signDays){
                centRule = centRuleService.getById(item.getRule().getId());
                break;
            }
        }

        if (centRule != null && centRule.isUsable() && centRule.getCent() > 0) {
        }
    }


}
