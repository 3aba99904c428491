/*
 * Adds a refund plan code to the fields inherited from CentParam.
 */
package com.fenletra.rocomall.dto;

/**
 * 退货信息
 */
public class RefundParam extends CentParam {
    /**
     * 退货计划单编号
     */
    private String refundPlanCode;

    public String getRefundPlanCode() {
        return refundPlanCode;
    }

    public void setRefundPlanCode(String refundPlanCode) {
        this.refundPlanCode = refundPlanCode;
    }
}
