/*
 * Describes the shipping record kept for one sub-order: its own number, the OrderItem it serves,
 * an optional merge code, the courier, the waybill number and an export flag. The fields are plain
 * data, and only hasExpress adds logic on top of them.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.dict.express.DictExpress;

/**
 * 配送单，每个子订单一张
 */
public class DistributionOrder extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 配送单号
     */
    private String code;

    /**
     * 对应的子订单
     */
    private OrderItem orderItem;

    /**
     * 合单标识码，空表示未合单
     */
    private String mergeCode;

    /**
     * 快递公司（导入物流信息后才有）
     */
    private DictExpress express;

    /**
     * 运单号
     */
    private String transportNo;

    /**
     * 是否已配送导出
     */
    private Boolean exported;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public String getMergeCode() {
        return mergeCode;
    }

    public void setMergeCode(String mergeCode) {
        this.mergeCode = mergeCode;
    }

    public DictExpress getExpress() {
        return express;
    }

    public void setExpress(DictExpress express) {
        this.express = express;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public Boolean getExported() {
        return exported;
    }

    public void setExported(Boolean exported) {
        this.exported = exported;
    }

    /**
     * 是否已有快递公司（导入过物流信息）
     */
    public boolean hasExpress() {
        // Both checks are needed. An express built with the no-argument constructor, or an id-only
        // one given null, still counts as having no courier, so callers should test this method
        // rather than express != null.
        return express != null && express.getId() != null;
    }
}
