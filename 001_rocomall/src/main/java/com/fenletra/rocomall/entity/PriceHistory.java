/*
 * Snapshot of a SKU's prices, recorded when its price changes: cash price, point price, the cash
 * and point parts of a combined payment, who changed it and when. All price fields are boxed, so
 * any of them may be null.
 */
package com.fenletra.rocomall.entity;

import java.util.Date;

/**
 * SKU 价格变更历史，记录改价前的价格
 */
public class PriceHistory extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * sku id
     */
    private Long skuId;

    /**
     * 现金价
     */
    private Double cashAmt;

    /**
     * 积分价
     */
    private Integer cent;

    /**
     * 组合支付的现金部分
     */
    private Double mergeCashAmt;

    /**
     * 组合支付的积分部分
     */
    private Double mergeCent;

    /**
     * 改价的操作人id
     */
    private Long userId;

    /**
     * 改价时间
     */
    private Date time;

    /**
     * Refers to the SKU only by id, not by an object.
     */
    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Double getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(Double cashAmt) {
        this.cashAmt = cashAmt;
    }

    /**
     * The point price is an Integer, while the combined-payment point part is a Double, so the two
     * hold different numeric types.
     */
    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Double getMergeCashAmt() {
        return mergeCashAmt;
    }

    public void setMergeCashAmt(Double mergeCashAmt) {
        this.mergeCashAmt = mergeCashAmt;
    }

    public Double getMergeCent() {
        return mergeCent;
    }

    public void setMergeCent(Double mergeCent) {
        this.mergeCent = mergeCent;
    }

    /**
     * Only the operator's id is kept, so no user object has to be loaded to save a history row.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
