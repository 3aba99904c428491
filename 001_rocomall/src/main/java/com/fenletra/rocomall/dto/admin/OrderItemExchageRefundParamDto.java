/*
 * Mutable request bean for an admin exchange or return on one order item. It holds the item id,
 * the quantity, whether the returned goods can be reused, and a note.
 */
package com.fenletra.rocomall.dto.admin;

/**
 * 后台子订单换货、退货的请求参数
 */
public class OrderItemExchageRefundParamDto {

    /**
     * 子订单id
     */
    private Long orderItemId;

    /**
     * 换货或退货数量
     */
    private Integer quantity;

    /**
     * 退回的商品是否可用（可用则回到库存）
     */
    private Boolean canUse;

    /**
     * 换货或退货说明
     */
    private String note;

    public Long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * The flag is a boxed Boolean, so a missing value reads as null, and unboxing it without a
     * check throws.
     */
    public Boolean getCanUse() {
        return canUse;
    }

    public void setCanUse(Boolean canUse) {
        this.canUse = canUse;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
