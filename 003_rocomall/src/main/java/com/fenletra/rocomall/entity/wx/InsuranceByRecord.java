/*
 * Holds one WeChat payment-and-guess record: when it was paid, the payer's openId, the payment
 * status, the third-party order number, the guess result, the payout amount, a prize id and a
 * delivery address. It extends IdEntity and adds only getters and setters, with no validation or
 * derived values. The two nested enums give each status a Chinese display label through getLabel.
 */
package com.fenletra.rocomall.entity.wx;

import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.IdEntity;

import java.util.Date;

/**
 * 记录微信保险猜价投注情况
 */

public class InsuranceByRecord extends IdEntity {
    //微信支付时间
    private Date time;
    //微信openId
    private String openId;
    //支付状态
    private PayStatus payStatus;
    //交易订单号
    private String thirdOrderId;
    //猜奖结果
    private GuessPrizeStatus guessPrizeStatus;
    //返奖金
    private Double amount;
    //邮寄物品，对应的值
    private String prizeId;
    //收货地址
    private Address address;

    /**
     * Sets nothing, so every field starts as null. That includes payStatus and guessPrizeStatus,
     * which are not set to INIT until a caller does so.
     */
    public InsuranceByRecord() {

    }

    /**
     * INIT is a third state beside SUCCESS and FAIL. Code that checks for success should not treat
     * a status that is not FAIL as paid.
     */
    public enum PayStatus {
        SUCCESS("支付成功"),
        FAIL("支付失败"),
        INIT("初始状态");

        private String label;
        PayStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Like PayStatus, this has an INIT value, so NOHIT is not the only result that is not a win.
     */
    public enum GuessPrizeStatus {
        HIT("中奖"),
        NOHIT("未中奖"),
        INIT("初始状态");;

        private String label;
        GuessPrizeStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPayStatus(PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public void setGuessPrizeStatus(GuessPrizeStatus guessPrizeStatus) {
        this.guessPrizeStatus = guessPrizeStatus;
    }

    /**
     * The amount is a boxed Double, so it can be null. Unboxing it without a check would throw a
     * NullPointerException.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Date getTime() {
        return time;
    }

    public String getOpenId() {
        return openId;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public GuessPrizeStatus getGuessPrizeStatus() {
        return guessPrizeStatus;
    }

    public Double getAmount() {
        return amount;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
