/*
 * Defines a points grant rule by code, with the amount granted, the date that amount takes effect,
 * and an open or closed status.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;

import java.util.Date;

/**
 * 积分（鱼币）发放规则
 */
public class CentRule extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 规则状态
     */
    public enum Status {
        OPEN, CLOSE
    }

    private String code;

    /**
     * 按此规则发放的积分数
     */
    private Integer cent;

    /**
     * 按此规则发放的积分的生效日期
     */
    private Date effectiveDate;

    private Status status;

    /**
     * 启用状态的规则可用
     */
    public boolean isUsable() {
        // Only OPEN counts as usable; CLOSE and a null status both give false, and neither cent
        // nor effectiveDate is checked.
        return status == Status.OPEN;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        // Integer, so it may be null; nothing here rejects zero or negative amounts.
        this.cent = cent;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
