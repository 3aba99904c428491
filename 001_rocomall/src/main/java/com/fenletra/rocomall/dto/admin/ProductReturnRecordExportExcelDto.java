/*
 * One row of the product return record export, with code, name, count, type, cents, note, member,
 * three times and an operator. Eleven getters carry ExcelTitle orders 1 to 11. Status has a getter
 * and setter but no ExcelTitle, so it is not one of the titled values.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

public class ProductReturnRecordExportExcelDto {
    /**
     * 商品编码
     */
    private String orderCode;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 数量
     */
    private int count;
    /**
     * 类型
     */
    private String type;
    /**
     * 积分
     */
    private int cent;

    /**
     * 描述
     */
    private String note;
    /**
     * 会员名称
     */
    private String loginName;

    /**
     * 下单时间
     */
    private String orderCreateTime;
    /**
     * 处理时间
     */
    private String orderOpTime;
    /**
     * 完成时间
     */
    private String orderFinishTime;
    /**
     * 操作人
     */
    private String operatorName;

    /**
     * Status has no Javadoc and no ExcelTitle, unlike every other field, so it travels with the
     * row without a title.
     */
    private String status;

    @ExcelTitle(title = "商品编码", order = 1)
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @ExcelTitle(title = "商品名称", order = 2)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Count and cent (orders 3 and 5) return int, so an unset value reads 0; every other getter
     * returns a String that may be null.
     */
    @ExcelTitle(title = "数量", order = 3)
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @ExcelTitle(title = "类型", order = 4)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @ExcelTitle(title = "积分", order = 5)
    public int getCent() {
        return cent;
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    @ExcelTitle(title = "描述", order = 6)
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @ExcelTitle(title = "会员", order = 7)
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * The three times, orders 8 to 10, are text: creation, handling and completion, each already
     * formatted by whoever sets it.
     */
    @ExcelTitle(title = "下单时间", order = 8)
    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    @ExcelTitle(title = "处理时间", order = 9)
    public String getOrderOpTime() {
        return orderOpTime;
    }

    public void setOrderOpTime(String orderOpTime) {
        this.orderOpTime = orderOpTime;
    }

    @ExcelTitle(title = "完成时间", order = 10)
    public String getOrderFinishTime() {
        return orderFinishTime;
    }

    public void setOrderFinishTime(String orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }

    /**
     * Operator name has order 11, the highest, so it is the last titled value.
     */
    @ExcelTitle(title = "操作人", order = 11)
    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
