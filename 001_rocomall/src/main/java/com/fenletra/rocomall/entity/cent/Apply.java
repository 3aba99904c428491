/*
 * Abstract base for request records, holding the administrator who applied, when they applied, and
 * the request's state among draft, awaiting audit, passed and rejected. Approve holds its own pass
 * or reject result apart from this state, and nothing here keeps the two in step.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.AdminUser;

import java.util.Date;

/**
 * 申请基类：申请人、申请时间与申请状态
 */
public abstract class Apply extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 申请人
     */
    private AdminUser applyer;

    /**
     * 申请时间
     */
    private Date applyDate;

    /**
     * 申请状态
     */
    private State state;

    public AdminUser getApplyer() {
        return applyer;
    }

    public void setApplyer(AdminUser applyer) {
        this.applyer = applyer;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * 申请状态
     */
    public enum State {
        /** 草稿 */
        DRAFT,
        /** 待审核 */
        WAIT_AUDIT,
        /** 审核通过 */
        PASS,
        /** 审核驳回 */
        REJECT
    }
}
