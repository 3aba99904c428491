/*
 * Bundles the request fields for both placing and paying an order. Placing uses the buyer, SKU,
 * quantity, freight, delivery mode, address and note; paying uses orderId and paymode. The object
 * only holds values, and nothing here applies the defaults or required-field rules noted on its
 * fields.
 */
package com.fenletra.rocomall.entity.params;

/**
 * 会员下单、支付订单的请求参数
 */
public class OrderParams {

    /**
     * 会员id
     */
    private Long userId;

    /**
     * 购买的 sku id
     */
    private Long skuId;

    /**
     * 购买数量
     */
    private Integer quantity;

    /**
     * 运费，未传时为 0
     */
    private Double cost;

    /**
     * 配送方式：true 为邀请（无需收货地址），false 为发货
     */
    private Boolean isInvite;

    /**
     * 收货地址id（发货时必填）
     */
    private Long addressId;

    /**
     * 买家留言
     */
    private String note;

    /**
     * 要支付的订单id
     */
    private Long orderId;

    /**
     * 支付方式
     */
    private String paymode;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns null when no cost was sent, because the zero default is not applied here; callers
     * must treat null as 0.
     */
    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Boolean getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(Boolean isInvite) {
        this.isInvite = isInvite;
    }

    public Long getAddressId() {
        return addressId;
    }

    /**
     * Accepted even when isInvite is false and the id is null; no check here ties the two
     * together.
     */
    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getPaymode() {
        return paymode;
    }

    /**
     * Any string is accepted; the value is not checked against known payment modes here.
     */
    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }
}
