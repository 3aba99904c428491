/*
 * Turns exceptions thrown by controllers into HTTP responses built by WebUtils. Spring picks the
 * most specific matching handler. IllegalArgumentException, ServiceException,
 * DuplicateKeyException and ConstraintViolationException therefore get 400 replies, while any
 * other Exception falls to the generic 500 handler. The overridden ResponseEntityExceptionHandler
 * methods replace Spring's default replies for unreadable requests, unsupported methods and
 * unwritable responses with fixed messages.
 */
package com.fenletra.rocomall.rest;

import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.utils.WebUtils;

import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class RestExceptionHandler extends ResponseEntityExceptionHandler {
    private Logger logger = LoggerFactory.getLogger(RestExceptionHandler.class);

    @ExceptionHandler(IllegalArgumentException.class)
    public ResponseEntity<?> handleIllegalArgumentException(IllegalArgumentException e) {
        // The exception message goes to the client unchanged, so whatever text was thrown is
        // visible to callers.
        return WebUtils.response400(e.getMessage());
    }

    @ExceptionHandler(ServiceException.class)
    public ResponseEntity<?> handleServiceException(ServiceException e) {
        return WebUtils.response400(e.getMessage());
    }

    @ExceptionHandler(DuplicateKeyException.class)
    public ResponseEntity<?> handle(DuplicateKeyException e) {
        // The duplicate-key detail is only logged; the client gets the fixed text
        // DuplicateKeyException.
        logger.warn("DuplicateKeyException", e);
        return WebUtils.response400("DuplicateKeyException");
    }

    @ExceptionHandler({ConstraintViolationException.class})
    public ResponseEntity<?> handle(ConstraintViolationException ex, WebRequest request) {
        // The localized message of a validation failure is returned to the client, and the full
        // exception is logged at warn level.
        logger.warn("ConstraintViolationException", ex);
        return WebUtils.response400(ex.getLocalizedMessage());
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<?> handle(Exception e) {
        // This is the catch-all for exceptions that no more specific handler matches; the cause is
        // logged and the client sees only a generic message.
        logger.warn("Exception", e);
        return WebUtils.response500("服务器内部错误");
    }

    //## Spring默认异常处理调整##

    /**
     * 覆盖handleHttpMessageNotReadable()函数
     *
     * @see ResponseEntityExceptionHandler#handleHttpMessageNotReadable(HttpMessageNotReadableException, HttpHeaders, HttpStatus, WebRequest)
     * {@inheritDoc}
     */
    @Override
    protected ResponseEntity<Object> handleHttpMessageNotReadable(HttpMessageNotReadableException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Malformed bodies or parameters are logged at debug, not warn, and answered with 400.
        logger.debug("查询参数或请求体内容不合法", ex);
        return WebUtils.response400("查询参数或请求体内容不合法");
    }

    /**
     * 覆盖handleHttpRequestMethodNotSupported()函数
     *
     * @see ResponseEntityExceptionHandler#handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException, HttpHeaders, HttpStatus, WebRequest)
     * {@inheritDoc}
     */
    @Override
    protected ResponseEntity<Object> handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException ex,
                                                                         HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Spring's own handling would reply 405 here; this override answers 400 with a fixed
        // message and logs only at debug.
        logger.debug("不支持请求方法", ex);
        return WebUtils.response400("不支持请求方法");
    }

    /**
     * 覆盖handleHttpMessageNotWritable()函数
     *
     * @see ResponseEntityExceptionHandler#handleHttpMessageNotWritable(HttpMessageNotWritableException, HttpHeaders, HttpStatus, WebRequest)
     * {@inheritDoc}
     */
    @Override
    protected ResponseEntity<Object> handleHttpMessageNotWritable(HttpMessageNotWritableException ex, HttpHeaders headers,
                                                                  HttpStatus status, WebRequest request) {
        // A failure while writing the response is treated as a server error with 500 and logged at
        // warn.
        logger.warn("输出响应内容时发生错误", ex);
        return WebUtils.response500("输出响应内容时发生错误");
    }

}
