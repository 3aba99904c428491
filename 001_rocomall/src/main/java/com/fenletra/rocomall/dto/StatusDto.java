/*
 * Generic response envelope with a code, a message and optional data, plus static factories for
 * success ("1") and failure ("0") results. The plain build factories return a raw StatusDto with
 * no data. The buildData variants are generic, so callers get a typed StatusDto<T>. Only the
 * three-argument success factory sets data.
 */
package com.fenletra.rocomall.dto;

import java.io.Serializable;

/**
 * 接口统一返回对象：code为"1"表示成功，"0"表示失败，message为提示信息，data为返回数据
 */
public class StatusDto<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS = "1";

    public static final String FAILURE = "0";

    protected String code;

    protected String message;

    protected T data;

    /**
     * The no-argument constructor leaves code, message and data null, so isSuccess returns false
     * until a code is set.
     */
    public StatusDto() {
    }

    public StatusDto(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static StatusDto buildSuccessStatusDto() {
        return new StatusDto(SUCCESS, "Success");
    }

    public static StatusDto buildSuccessStatusDto(String message) {
        return new StatusDto(SUCCESS, message);
    }

    public static StatusDto buildFailureStatusDto() {
        return new StatusDto(FAILURE, "Failure");
    }

    public static StatusDto buildFailureStatusDto(String message) {
        return new StatusDto(FAILURE, message);
    }

    public static <T> StatusDto<T> buildDataSuccessStatusDto() {
        return new StatusDto<>(SUCCESS, "Success");
    }

    public static <T> StatusDto<T> buildDataSuccessStatusDto(String message) {
        return new StatusDto<>(SUCCESS, message);
    }

    public static <T> StatusDto<T> buildDataSuccessStatusDto(String message, T data) {
        StatusDto<T> statusDto = new StatusDto<>(SUCCESS, message);
        statusDto.setData(data);
        return statusDto;
    }

    public static <T> StatusDto<T> buildDataFailureStatusDto(String message) {
        return new StatusDto<>(FAILURE, message);
    }

    public boolean isSuccess() {
        // Calling equals on the constant stops a null code from throwing, and a null code counts
        // as not successful.
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
