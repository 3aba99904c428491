/*
 * Abstract base for audit records, generic in the type of request audited, with the approving
 * administrator, the audit time and a pass or reject result. T is unbounded, so any type can be
 * audited, not only Apply subclasses, and setting the result here does not change the request's
 * own state.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.AdminUser;

import java.util.Date;

/**
 * 审核基类：被审核的申请、审核人、审核时间与审核结果
 *
 * @param <T> 被审核的申请
 */
public abstract class Approve<T> extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 被审核的申请
     */
    private T apply;

    /**
     * 审核人
     */
    private AdminUser approver;

    /**
     * 审核时间
     */
    private Date auditDate;

    /**
     * 审核结果
     */
    private ApproveResult result;

    public T getApply() {
        return apply;
    }

    /**
     * Stores the request reference as given, without checking its state.
     */
    public void setApply(T apply) {
        this.apply = apply;
    }

    public AdminUser getApprover() {
        return approver;
    }

    public void setApprover(AdminUser approver) {
        this.approver = approver;
    }

    public Date getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(Date auditDate) {
        this.auditDate = auditDate;
    }

    public ApproveResult getResult() {
        return result;
    }

    public void setResult(ApproveResult result) {
        this.result = result;
    }

    /**
     * 审核结果
     */
    public enum ApproveResult {
        /** 通过 */
        PASS,
        /** 驳回 */
        REJECT
    }
}
