package com.fenletra.rocomall.utils;

import com.fenletra.rocomall.dto.StatusDto;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Web层工具方法
 */
public class WebUtils {

    /**
     * 400应答，内容为失败的StatusDto
     */
    public static ResponseEntity<Object> response400(String message) {
        return new ResponseEntity<>(StatusDto.buildFailureStatusDto(message), HttpStatus.BAD_REQUEST);
    }

    /**
     * 500应答，内容为失败的StatusDto
     */
    public static ResponseEntity<Object> response500(String message) {
        return new ResponseEntity<>(StatusDto.buildFailureStatusDto(message), HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
