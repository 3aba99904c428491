/*
 * Calls the exception handler directly, without a Spring context, to pin its two mappings. A
 * ServiceException becomes 400 with code "0" and the exception's own message; an
 * IllegalStateException becomes 500 with a fixed message.
 */
package com.fenletra.rocomall.rest;

import static org.junit.Assert.assertEquals;

import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.dto.StatusDto;

import org.junit.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * 业务异常与未知异常的应答
 */
public class RestExceptionHandlerTest {

    /**
     * A plain instance is enough, since both handler methods are invoked directly.
     */
    private final RestExceptionHandler handler = new RestExceptionHandler();

    @Test
    public void serviceExceptionGives400WithItsMessage() {
        ResponseEntity<?> res = handler.handleServiceException(new ServiceException("活动不能为空"));
        assertEquals(HttpStatus.BAD_REQUEST, res.getStatusCode());
        StatusDto body = (StatusDto) res.getBody();
        assertEquals("0", body.getCode());
        assertEquals("活动不能为空", body.getMessage());
    }

    @Test
    public void otherExceptionGives500() {
        // The exception's own message "x" is not passed through; the body carries only the fixed
        // text.
        ResponseEntity<?> res = handler.handle(new IllegalStateException("x"));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, res.getStatusCode());
        assertEquals("服务器内部错误", ((StatusDto) res.getBody()).getMessage());
    }
}
