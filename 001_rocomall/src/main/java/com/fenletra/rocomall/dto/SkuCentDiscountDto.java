/*
 * Pairs a SKU id with its cent value and a discount flag.
 */
package com.fenletra.rocomall.dto;

/**
 * 包括积分和是否支持积分折扣的bean
 */
public class SkuCentDiscountDto {

    private long skuId;

    private int cent;

    /**
     * A primitive, so a new instance reports false until setSupportDiscount(true) is called; skuId
     * and cent likewise start at 0.
     */
    private boolean supportDiscount;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public int getCent() {
        return cent;
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    public boolean isSupportDiscount() {
        return supportDiscount;
    }

    public void setSupportDiscount(boolean supportDiscount) {
        this.supportDiscount = supportDiscount;
    }
}
