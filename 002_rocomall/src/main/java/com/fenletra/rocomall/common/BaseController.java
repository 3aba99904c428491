package com.fenletra.rocomall.common;

import com.fenletra.rocomall.utils.StringEscapeEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * Controller基类
 */
public abstract class BaseController {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 提交的String参数中的html标签转义
     */
    @InitBinder
    protected void initStringBinder(WebDataBinder binder) {
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }
}
