/*
 * Records one delivery of virtual goods for an order item: the item and virtual product it was
 * for, when it was made, its outcome, the delivered content and the ids of the user and the
 * operator. Jackson is told to skip unknown JSON properties when reading it rather than fail.
 */
package com.fenletra.rocomall.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDeliverRecord extends IdEntity {
    private static final long serialVersionUID = 6576995297324972006L;

    /**
     * The deliverStatus field below gets no initial value, so a new record holds null rather than
     * INIT until setDeliverStatus is called.
     */
    public enum  DeliverStatus{
        INIT,
        SUCCESS,
        FAILED
    }
    /** 订单子项ID **/
    private Long orderItemId;
    /** 虚拟商品ID **/
    private Long virtualProductId;
    private Date createTime;
    /** 发货状态 **/
    private DeliverStatus deliverStatus;
    /** 发货内容 **/
    private String content;
    /**
     * The user and the operator are kept as bare ids, not as linked User objects.
     */
    private Long userId;
    private Long operatorId;
    public Long getOrderItemId() {
        return orderItemId;
    }
    public void setOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
    }
    public Long getVirtualProductId() {
        return virtualProductId;
    }
    public void setVirtualProductId(Long virtualProductId) {
        this.virtualProductId = virtualProductId;
    }
    public Long getUserId() {
        return userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public Long getOperatorId() {
        return operatorId;
    }
    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public DeliverStatus getDeliverStatus() {
        return deliverStatus;
    }
    public void setDeliverStatus(DeliverStatus deliverStatus) {
        this.deliverStatus = deliverStatus;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    
}
