/*
 * Unchecked exception for business-rule failures in the service layer, with an optional cause; it
 * needs no throws clause.
 */
package com.fenletra.rocomall.common.service;

/**
 * Service层业务异常，由RestExceptionHandler转为400应答
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
