/*
 * Lists the five third-party payment gateways with display labels. setLabel changes the shared
 * enum constant for every user in the JVM.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 第三方支付  对应 银行的ID
 */
public enum BankType {
    ALIPAY("支付宝"),
    CHINAPAY("银联支付"),
    CHINABANK("网银在线"),
    WECHAT("微信"),
    KUAIQIAN("块钱");

    private String label;

    private BankType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
