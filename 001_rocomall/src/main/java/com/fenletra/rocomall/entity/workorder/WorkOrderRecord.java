/*
 * Mutable bean that records one action on a work order: the order it concerns, the admin who
 * acted, when they acted, what they did, and when the record was created. It extends IdEntity, so
 * it also carries the id defined there. Setters store the references passed in as they are, and
 * getters return those same objects, including the mutable Date values.
 */
package com.fenletra.rocomall.entity.workorder;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.AdminUser;

import java.util.Date;

/**
 * 工单操作记录表
 */
public class WorkOrderRecord extends IdEntity {

    /**
     * Fixed serial version id: after a compatible field change, serialized records still match
     * this class instead of failing on a computed id mismatch.
     */
    private static final long serialVersionUID = -2661732493516910189L;


    // 工单信息
    private WorkOrder workOrder;
    // 操作员
    private AdminUser operator;
    // 操作时间
    private Date operatorDateTime;

    // 操作内容
    private String note;

    // 创建时间
    private Date createTime;

    public WorkOrder getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(WorkOrder workOrder) {
        this.workOrder = workOrder;
    }

    public AdminUser getOperator() {
        return operator;
    }

    public void setOperator(AdminUser operator) {
        this.operator = operator;
    }

    public Date getOperatorDateTime() {
        return operatorDateTime;
    }

    public void setOperatorDateTime(Date operatorDateTime) {
        this.operatorDateTime = operatorDateTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
