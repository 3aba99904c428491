/*
 * Immutable view of one member order for the admin side, built in two steps. The nested Builder
 * takes the order id and code first and collects the optional address, item maps, amount, creation
 * time and status through chained setters. build() then copies these into final fields. Any field
 * the caller never set stays null. The map and list references are stored as given, so later
 * changes to them show through the DTO.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会员订单详情，用 Builder 组装
 */
public class OrderDetailsDto {

    /**
     * 订单id
     */
    private final Long orderId;

    /**
     * 订单编号
     */
    private final String orderCode;

    /**
     * 收货地址：name 收货人，phone 电话，addressDetail 地址
     */
    private final Map<String, Object> address;

    /**
     * 子订单：itemId、prodImg、attributes、quantity
     */
    private final List<Map<String, Object>> items;

    /**
     * 订单金额
     */
    private final Double amount;

    /**
     * 下单时间
     */
    private final Date createTime;

    /**
     * 订单状态（取自子订单）
     */
    private final OrderItem.Status status;

    /**
     * The constructor is private, so build() is the only way to create an instance. It copies the
     * builder's values once, so later builder calls do not affect this object.
     */
    private OrderDetailsDto(Builder builder) {
        this.orderId = builder.orderId;
        this.orderCode = builder.orderCode;
        this.address = builder.address;
        this.items = builder.items;
        this.amount = builder.amount;
        this.createTime = builder.createTime;
        this.status = builder.status;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Map<String, Object> getAddress() {
        return address;
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    public Double getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public OrderItem.Status getStatus() {
        return status;
    }

    /**
     * 订单id和订单编号必填，其余按需设置
     */
    public static class Builder {

        private final Long orderId;

        private final String orderCode;

        private Map<String, Object> address;

        private List<Map<String, Object>> items;

        private Double amount;

        private Date createTime;

        private OrderItem.Status status;

        /**
         * Id and code are final in the builder and have no setters, so they can only be given
         * here; null is not rejected.
         */
        public Builder(Long orderId, String orderCode) {
            this.orderId = orderId;
            this.orderCode = orderCode;
        }

        public Builder address(Map<String, Object> address) {
            this.address = address;
            // Each setter returns the same builder, so calls can be chained before build().
            return this;
        }

        public Builder items(List<Map<String, Object>> items) {
            this.items = items;
            return this;
        }

        public Builder amount(Double amount) {
            this.amount = amount;
            return this;
        }

        public Builder createTime(Date createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder status(OrderItem.Status status) {
            this.status = status;
            return this;
        }

        public OrderDetailsDto build() {
            // Can be called more than once; each call makes a new DTO from the builder's current
            // values.
            return new OrderDetailsDto(this);
        }
    }
}
