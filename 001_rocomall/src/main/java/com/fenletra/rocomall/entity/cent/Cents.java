/*
 * Represents one grant of points to a member. The grant is made under a rule identified by its
 * code string. It records the amount granted, the amount left, a status, and the dates it was
 * granted, takes effect, expires and was created. No method here ties balance to cent or to
 * status, so each is set by its caller.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;

import java.util.Date;

/**
 * 会员的一笔积分（点米）
 */
public class Cents extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 积分状态
     */
    public enum Status {
        /** 可用 */
        CANUSE,
        /** 已用完 */
        USED
    }

    /**
     * 积分编码
     */
    private String code;

    /**
     * 所属会员
     */
    private User user;

    /**
     * 发放规则编码
     */
    private String ruleCode;

    /**
     * 发放的积分数
     */
    private Integer cent;

    /**
     * 剩余积分
     */
    private Integer balance;

    /**
     * 状态
     */
    private Status status;

    /**
     * 生效日期
     */
    private Date effectiveDate;

    /**
     * 过期日期
     */
    private Date expireDate;

    /**
     * 发放日期
     */
    private Date dateline;

    /**
     * 创建时间
     */
    private Date createTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    /**
     * Links to a CentRule by its code string, not by reference, so the rule's current status is
     * not visible from here.
     */
    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        // Stored as given with no bounds check, so for a grant of 100 with 30 spent, the caller
        // sets 70.
        this.balance = balance;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public Date getDateline() {
        return dateline;
    }

    /**
     * Grant date, held separately from createTime, so the two can differ.
     */
    public void setDateline(Date dateline) {
        this.dateline = dateline;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
