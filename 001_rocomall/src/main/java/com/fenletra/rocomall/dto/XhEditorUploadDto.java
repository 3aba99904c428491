/*
 * Immutable reply for an editor upload: an error text and a message that holds the uploaded
 * resource path. Both are fixed at construction and can only be read.
 */
package com.fenletra.rocomall.dto;

import java.io.Serializable;

/**
 * xhEditor编辑器上传应答：err为错误信息（成功时为空字符串），msg为上传后的资源路径
 */
public class XhEditorUploadDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String err;

    private String msg;

    public XhEditorUploadDto(String err, String msg) {
        this.err = err;
        this.msg = msg;
    }

    public String getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
