/*
 * Stores one sign-in event as plain properties: the signing user, the cents it earned, the cent
 * rule that set the amount, the consecutive-day count and the sign-in time. It calculates none of
 * these values itself.
 */
package com.fenletra.rocomall.entity.cfg;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.cent.CentRule;

import java.util.Date;

/**
 * 签到历史entity
 */
public class SigninRecord extends IdEntity {

    private static final long serialVersionUID = -6805953529190426159L;

    /**
     * 签到用户
     */
    private User user;

    /**
     * 签到赠送鱼币个数
     */
    private Integer earnCent;

    /**
     * 签到记录使用的规则
     */
    private CentRule rule;

    /**
     * 连续签到天数
     */
    private Integer continueSignDay;

    /**
     * 签到日期
     */
    private Date signDateTime;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Boxed Integer, so an unset reward reads as null and fails if it is unboxed in arithmetic.
     */
    public Integer getEarnCent() {
        return earnCent;
    }

    public void setEarnCent(Integer earnCent) {
        this.earnCent = earnCent;
    }

    public CentRule getRule() {
        return rule;
    }

    public void setRule(CentRule rule) {
        this.rule = rule;
    }

    public Integer getContinueSignDay() {
        return continueSignDay;
    }

    public void setContinueSignDay(Integer continueSignDay) {
        this.continueSignDay = continueSignDay;
    }

    /**
     * The Date instance is returned exactly as stored, so mutating it afterwards changes this
     * record's time.
     */
    public Date getSignDateTime() {
        return signDateTime;
    }

    public void setSignDateTime(Date signDateTime) {
        this.signDateTime = signDateTime;
    }
}
