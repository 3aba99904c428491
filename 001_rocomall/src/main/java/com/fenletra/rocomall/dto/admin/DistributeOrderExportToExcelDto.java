/*
 * One row of the distribution-order export sheet, holding order, SKU, warehouse, courier and
 * recipient values. Thirteen getters carry ExcelTitle with order values 1 to 13, each used once
 * and following the field order. Every value is a String, and the setters store exactly what they
 * are given.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

public class DistributeOrderExportToExcelDto {


    private String distriOrderCode;

    private String orderItemCode;

    /**
     * 母订单号
     */
    private String mergeCode;

    private String skuCode;

    private String skuName;

    /**
     * Quantity is text here, unlike the int in OrderExportExcelDto, so a number must be turned
     * into a string before it is set.
     */
    private String quantity;

    /**
     * Creation time is also text; whatever date format the sheet shows is chosen by the code that
     * sets it.
     */
    private String orderCreateTime;

    private String wareHouseName;

    private String expressName;

    private String recipient;

    private String recipientPhone;

    private String address;

    private String postcode;

    /**
     * Order 1: the distribution order code leads the numbering, followed by the order item code
     * and the merge code at 2 and 3.
     */
    @ExcelTitle(title = "配送单号", order = 1)
    public String getDistriOrderCode() {
        return distriOrderCode;
    }

    public void setDistriOrderCode(String distriOrderCode) {
        this.distriOrderCode = distriOrderCode;
    }

    @ExcelTitle(title = "订单号", order = 2)
    public String getOrderItemCode() {
        return orderItemCode;
    }

    public void setOrderItemCode(String orderItemCode) {
        this.orderItemCode = orderItemCode;
    }

    @ExcelTitle(title = "合单号", order = 3)
    public String getMergeCode() {
        return mergeCode;
    }

    public void setMergeCode(String mergeCode) {
        this.mergeCode = mergeCode;
    }

    @ExcelTitle(title = "商品编号", order = 4)
    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    @ExcelTitle(title = "商品名称", order = 5)
    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    @ExcelTitle(title = "购买数量", order = 6)
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @ExcelTitle(title = "下单时间", order = 7)
    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    /**
     * Warehouse and courier names, orders 8 and 9, sit between the order details and the recipient
     * values.
     */
    @ExcelTitle(title = "仓库名称", order = 8)
    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    @ExcelTitle(title = "快递公司", order = 9)
    public String getExpressName() {
        return expressName;
    }

    @ExcelTitle(title = "收货人", order = 10)
    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /**
     * Recipient name, phone, address and postcode take orders 10 to 13, the last four.
     */
    @ExcelTitle(title = "收货人手机", order = 11)
    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    @ExcelTitle(title = "收货地址", order = 12)
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @ExcelTitle(title = "邮编", order = 13)
    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * These two setters sit after the getters; their place in the class does not change the order
     * values written on the getters.
     */
    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }
}
