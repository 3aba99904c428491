/*
 * Audit record of one admin action on an order item: which item, which admin user, the operation
 * name, a free-text note and when the action happened.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.Date;

/**
 * 子订单操作日志
 */
public class OrderItemOperationLog extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 被操作的子订单
     */
    private OrderItem orderItem;

    /**
     * 操作人
     */
    private AdminUser operator;

    /**
     * 操作名称，取自 OrderItem.OrderAction
     */
    private String operation;

    /**
     * 操作说明
     */
    private String note;

    /**
     * 操作时间
     */
    private Date logTime;

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public AdminUser getOperator() {
        return operator;
    }

    public void setOperator(AdminUser operator) {
        this.operator = operator;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * The operation is a plain String, so any value is stored without a check against the allowed
     * actions.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Date is mutable and the same object is returned, so changing the returned Date changes this
     * log's time.
     */
    public Date getLogTime() {
        return logTime;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }
}
