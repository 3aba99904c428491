/*
 * Adds a consumption platform code to the shared point parameters; it is used when points are
 * deducted.
 */
package com.fenletra.rocomall.dto;

/**
 * 扣减积分的参数
 */
public class DeductParam extends CentParam {

    /**
     * 消费平台编码
     */
    private String platformCode;

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }
}
