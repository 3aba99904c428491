/*
 * One row of the order export sheet: order number, product code and name, quantity, status,
 * placing time, and the receiver's name, mobile, address and postcode. Ten getters carry
 * ExcelTitle with orders 1 to 10, matching the field order.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

public class OrderExportExcelDto {

    private String orderNo;

    private String prodCode;

    private String prodName;

    /**
     * The only non-text value; as an int it starts at 0, so an unset quantity reads 0 rather than
     * null.
     */
    private int quantity;

    /**
     * Status is a string, so whatever label the sheet shows is supplied by the caller.
     */
    private String status;

    /**
     * The placing time is likewise text and must be formatted before it is set.
     */
    private String placeOrderDateTime;

    private String receiverName;

    private String receiverMobile;

    private String address;

    private String postCode;

    /**
     * Order 1 is the order number; each later getter's order is one more than the one before, up
     * to the postcode at 10.
     */
    @ExcelTitle(title = "订单号", order = 1)
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @ExcelTitle(title = "商品编码", order = 2)
    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    @ExcelTitle(title = "商品名称", order = 3)
    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    @ExcelTitle(title = "购买数量", order = 4)
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @ExcelTitle(title = "订单状态", order = 5)
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @ExcelTitle(title = "下单时间", order = 6)
    public String getPlaceOrderDateTime() {
        return placeOrderDateTime;
    }

    public void setPlaceOrderDateTime(String placeOrderDateTime) {
        this.placeOrderDateTime = placeOrderDateTime;
    }

    @ExcelTitle(title = "收货人", order = 7)
    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    @ExcelTitle(title = "收货人手机", order = 8)
    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    /**
     * Address and postcode, orders 9 and 10, close the receiver values that start with the name at
     * 7.
     */
    @ExcelTitle(title = "收货人地址", order = 9)
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @ExcelTitle(title = "邮编", order = 10)
    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
