/*
 * Batch-shipping row plus a failure reason, titled as order 4 after the parent's three.
 */
package com.fenletra.rocomall.dto.admin;

import com.fenletra.rocomall.utils.ExcelTitle;

public class OrderBitchSendImportExcelFailDto extends OrderBitchSendImportExcelDto{

    private String failMsg;

    @ExcelTitle(title = "发货失败原因" , order = 4)
    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
