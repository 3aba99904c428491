/*
 * One row of the points import sheet: phone, cent code and cent value, with the getters titled and
 * numbered 1 to 3 by ExcelTitle.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

/**
 * 积分导入模板
 */
public class CentsImportExcelDto {

    private String phone;

    private String centCode;

    /**
     * Kept as text like the other two columns, so no numeric check or parsing of the value is done
     * here.
     */
    private String cent;

    @ExcelTitle(title = "手机号", order = 1)
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @ExcelTitle(title = "积分编码", order = 2)
    public String getCentCode() {
        return centCode;
    }

    public void setCentCode(String centCode) {
        this.centCode = centCode;
    }


    @ExcelTitle(title = "积分值", order = 3)
    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }
}
