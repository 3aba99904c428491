/*
 * Holds one payment log row as a plain bean on top of IdEntity: this system's order id next to the
 * bank's own order id, the bank type, the payment status, the creation time, the amount and the
 * owning user id. Each getter and setter only stores or returns the value as given, with no
 * checks.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.enumconst.BankType;
import com.fenletra.rocomall.enumconst.PayStatus;

import java.util.Date;

public class BankPaylog extends IdEntity {

    private static final long serialVersionUID = 1L;
    private String selfOrderId;
    private String bankOrderId;
    private BankType bankType;
    private PayStatus payStatus;
    private Date createTm;
    /**
     * Boxed, so the amount stays null until it is set.
     */
    private Double amount;
    private Long userId;

	public String getSelfOrderId() {
		return selfOrderId;
	}

	public void setSelfOrderId(String selfOrderId) {
		this.selfOrderId = selfOrderId;
	}

	public String getBankOrderId() {
		return bankOrderId;
	}

	public void setBankOrderId(String bankOrderId) {
		this.bankOrderId = bankOrderId;
	}

	public BankType getBankType() {
		return bankType;
	}

	public void setBankType(BankType bankType) {
		this.bankType = bankType;
	}

	public PayStatus getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(PayStatus payStatus) {
		this.payStatus = payStatus;
	}

	public Date getCreateTm() {
		return createTm;
	}

	public void setCreateTm(Date createTm) {
		this.createTm = createTm;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
    
}
