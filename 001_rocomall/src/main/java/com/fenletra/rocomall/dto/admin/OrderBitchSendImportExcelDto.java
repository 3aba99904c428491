/*
 * One row of the batch-shipping sheet: an order code, courier code and waybill number, read
 * through three ExcelTitle getters numbered 1 to 3. Two further fields, the courier id and the
 * matching order item, carry no ExcelTitle and are filled through their own setters.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.utils.ExcelTitle;

import org.springframework.data.annotation.Transient;

/**
 * 批量发货导入 模板
 */
public class OrderBitchSendImportExcelDto {

    private String orderCode;

    private String expressCode;

    private String transportNo;

    /**
     * Spring Data's Transient tells Spring Data mapping to skip these fields; they stay null until
     * their setters are called.
     */
    @Transient
    private Long expressId;

    @Transient
    private OrderItem orderItem;


    @ExcelTitle(title = "订单号", order = 1)
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @ExcelTitle(title = "快递公司编码", order = 2)
    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    @ExcelTitle(title = "运单号", order = 3)
    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public Long getExpressId() {
        return expressId;
    }

    public void setExpressId(Long expressId) {
        this.expressId = expressId;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }
}
