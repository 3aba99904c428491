/*
 * Record of an exchange or return on one order item. It holds a numeric type and status, the
 * quantity, a note and three timestamps: when the order was created, when the exchange or return
 * was started and when it finished.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.Date;

/**
 * 商品退换货记录
 */
public class ProdReturnRecord extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 退换货的子订单
     */
    private OrderItem orderItem;

    /**
     * 类型：1 换货，2 退货
     */
    private Integer type;

    /**
     * 状态：1 换货处理中，2 换货完成，3 退货中，4 退货完成
     */
    private Integer status;

    /**
     * 退换货数量
     */
    private Integer count;

    /**
     * 退换货说明
     */
    private String note;

    /**
     * 子订单下单时间
     */
    private Date orderCreateTime;

    /**
     * 发起退换货的时间
     */
    private Date orderOpTime;

    /**
     * 退换货完成时间
     */
    private Date orderFinishTime;

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Type and status are plain Integers with no check here, so a value outside the listed codes
     * is stored as given.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * The count is boxed, so it can be null, and nothing here compares it with the quantity
     * ordered on the item.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(Date orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public Date getOrderOpTime() {
        return orderOpTime;
    }

    public void setOrderOpTime(Date orderOpTime) {
        this.orderOpTime = orderOpTime;
    }

    public Date getOrderFinishTime() {
        return orderFinishTime;
    }

    /**
     * All three timestamps are mutable Dates that are stored and returned as the same objects, not
     * copies.
     */
    public void setOrderFinishTime(Date orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }
}
