/*
 * Ties one point consumption record to one Cents entry, with the amount taken from that entry and
 * how much of it has been refunded.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;

public class CentConsumeDetail extends IdEntity {

    private static final long serialVersionUID = -8362279095354517907L;
    private CentConsumeRecord record;
    private Cents cent;
    private Integer centAmt;
    /**
     * Starts at 0 so that getAvaiableRefundCent works before any refund is recorded.
     */
    private Integer refundAmt = 0;

    public CentConsumeRecord getRecord() {
        return record;
    }

    public void setRecord(CentConsumeRecord record) {
        this.record = record;
    }

    public Cents getCent() {
        return cent;
    }

    public void setCent(Cents cent) {
        this.cent = cent;
    }

    public Integer getCentAmt() {
        return centAmt;
    }

    public void setCentAmt(Integer centAmt) {
        this.centAmt = centAmt;
    }

    public Integer getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(Integer refundAmt) {
        this.refundAmt = refundAmt;
    }

    /**
     * Returns centAmt minus refundAmt: 500 taken with 120 refunded leaves 380. Unboxing throws
     * NullPointerException if either value is null.
     */
    public Integer getAvaiableRefundCent() {
        return this.centAmt - this.refundAmt;
    }

}
