/*
 * Immutable row for the admin list of member orders; each row stands for one order item. The
 * nested Builder requires the order id and amount, takes attributes, product name, image, quantity
 * and status through chained setters, and build() copies them into final fields. Fields never set
 * stay null. The object has getters only, so a row cannot change after it is built.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.entity.order.OrderItem;

/**
 * 会员订单列表中的一项（一个子订单），用 Builder 组装
 */
public class OrderListDto {

    /**
     * 订单id
     */
    private final Long orderId;

    /**
     * 订单金额
     */
    private final Double amount;

    /**
     * 商品属性
     */
    private final String attributes;

    /**
     * 商品名称
     */
    private final String prodName;

    /**
     * 商品图片
     */
    private final String prodImg;

    /**
     * 购买数量
     */
    private final Integer quantity;

    /**
     * 子订单状态
     */
    private final OrderItem.Status status;

    /**
     * The constructor is private, so build() is the only way to create an instance. Values are
     * copied once, so later builder calls do not change rows already built.
     */
    private OrderListDto(Builder builder) {
        this.orderId = builder.orderId;
        this.amount = builder.amount;
        this.attributes = builder.attributes;
        this.prodName = builder.prodName;
        this.prodImg = builder.prodImg;
        this.quantity = builder.quantity;
        this.status = builder.status;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Double getAmount() {
        return amount;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public OrderItem.Status getStatus() {
        return status;
    }

    /**
     * 订单id和金额必填，其余按需设置
     */
    public static class Builder {

        private final Long orderId;

        private final Double amount;

        private String attributes;

        private String prodName;

        private String prodImg;

        private Integer quantity;

        private OrderItem.Status status;

        /**
         * Order id and amount are final in the builder, so they can only be given here. Neither is
         * checked for null.
         */
        public Builder(Long orderId, Double amount) {
            this.orderId = orderId;
            this.amount = amount;
        }

        /**
         * Each setter stores its value and returns the same builder, so calls chain. Calling one
         * twice keeps the last value.
         */
        public Builder attributes(String attributes) {
            this.attributes = attributes;
            return this;
        }

        public Builder prodName(String prodName) {
            this.prodName = prodName;
            return this;
        }

        public Builder prodImg(String prodImg) {
            this.prodImg = prodImg;
            return this;
        }

        public Builder quantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder status(OrderItem.Status status) {
            this.status = status;
            return this;
        }

        public OrderListDto build() {
            // Each call makes a new row from the builder's current values, so one builder can
            // produce several rows.
            return new OrderListDto(this);
        }
    }
}
