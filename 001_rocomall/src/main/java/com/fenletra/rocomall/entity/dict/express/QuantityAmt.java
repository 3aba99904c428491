/*
 * Holds the first quantity and first amount, plus the additional unit and additional amount, for a
 * postage template item. It is a plain value object that is not an IdEntity and has no id of its
 * own.
 */
package com.fenletra.rocomall.entity.dict.express;

/**
 * 数量、金额JSON对象
 */
public class QuantityAmt{
    /**
     * 首数量
     */
    private Integer initQuantity;
    /**
     * 首金额
     */
    private Double initAmt;
    /**
     * 续数量
     */
    private Integer incrUnit;
    /**
     * 续金额
     */
    private Double incrAmt;

    public Integer getInitQuantity() {
        return initQuantity;
    }

    public void setInitQuantity(Integer initQuantity) {
        this.initQuantity = initQuantity;
    }

    public Double getInitAmt() {
        return initAmt;
    }

    public void setInitAmt(Double initAmt) {
        this.initAmt = initAmt;
    }

    public Integer getIncrUnit() {
        return incrUnit;
    }

    public void setIncrUnit(Integer incrUnit) {
        this.incrUnit = incrUnit;
    }

    public Double getIncrAmt() {
        return incrAmt;
    }

    public void setIncrAmt(Double incrAmt) {
        this.incrAmt = incrAmt;
    }
}
