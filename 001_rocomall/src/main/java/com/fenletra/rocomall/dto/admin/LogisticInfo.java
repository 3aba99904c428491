/*
 * One sheet row linking a distribution order code to a courier company code and a waybill number,
 * titled in that order as 1 to 3.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

/**
 * 快递信息
 */
public class LogisticInfo {
    private String distributeOrderCode;

    private String expressCode;

    private String transportNo;

    /**
     * All three values are plain strings, and none is checked or trimmed here.
     */
    @ExcelTitle(title = "配送单号", order = 1)
    public String getDistributeOrderCode() {
        return distributeOrderCode;
    }

    public void setDistributeOrderCode(String distributeOrderCode) {
        this.distributeOrderCode = distributeOrderCode;
    }

    @ExcelTitle(title = "快递公司编号", order = 2)
    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    @ExcelTitle(title = "运单号", order = 3)
    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }
}
