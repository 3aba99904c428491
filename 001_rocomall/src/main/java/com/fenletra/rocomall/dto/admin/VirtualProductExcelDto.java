/*
 * One row of the virtual-product sheet: SKU code, serial, card number, password or redemption
 * code, expiry, card type and status, titled as orders 1 to 7. Serial, card number and status set
 * required to false; the other four leave required at its default.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

public class VirtualProductExcelDto {

    private String skuCode;

    /**
     * 序列号
     */
    private String serialNo;

    /**
     * 卡号
     */
    private String cardno;

    /**
     * 密码
     * 兑换码
     */
    private String passwd;

    /**
     * 有效期
     */
    private String expired;

    /**
     * 卡类型
     */
    private String type;
    /**
     * 状态
     */
    private String status;

    @ExcelTitle(title = "商品编码", order = 1)
    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    @ExcelTitle(title = "序列号", order = 2,required = false)
    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @ExcelTitle(title = "卡号", order = 3,required = false)
    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    /**
     * The title names both a password and a redemption code, so one cell holds whichever of the
     * two the card uses.
     */
    @ExcelTitle(title = "密码/兑换码", order = 4)
    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * Expiry is kept as text, so no date parsing or range check is done on it here.
     */
    @ExcelTitle(title = "有效期", order = 5)
    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    @ExcelTitle(title = "卡类型", order = 6)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @ExcelTitle(title = "状态", order = 7 , required = false)
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
