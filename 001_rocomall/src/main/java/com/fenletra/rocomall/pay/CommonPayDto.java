/*
 * Carries what a caller needs to start a payment: the gateway, the gateway URL, the request
 * parameters and the HTTP method. buildPayInfo fills all four. payParm is typed Object because
 * each gateway helper returns its own structure.
 */
package com.fenletra.rocomall.pay;

import com.fenletra.rocomall.enumconst.BankType;

public class CommonPayDto {
    private BankType bankType;
    private String url;
    //CARD(bankType || card)   table(table) appjson(微信)
    private Object payParm;
    /**
     * Either get or post: buildPayInfo defaults it to post and sets get only for ALIPAY.
     */
    private String methodType;

    public CommonPayDto(BankType bankType, String url, Object payParm, String methodType) {
        this.bankType = bankType;
        this.url = url;
        this.payParm = payParm;
        this.methodType = methodType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public Object getPayParm() {
        return payParm;
    }

    public void setPayParm(final Object payParm) {
        this.payParm = payParm;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(final String methodType) {
        this.methodType = methodType;
    }

    public BankType getBankType() {
        return bankType;
    }

    public void setBankType(final BankType bankType) {
        this.bankType = bankType;
    }
}
