/*
 * Base for controllers: it gives each one its own SLF4J logger and registers StringEscapeEditor
 * for every String value bound from the request.
 */
package com.fenletra.rocomall.common;

import com.fenletra.rocomall.utils.StringEscapeEditor;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * Controller基类
 */
public abstract class BaseController {

    /**
     * getClass() names the logger after the concrete subclass, not after BaseController.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 提交的String参数中的html标签转义；子类覆盖时改用自己的绑定
     */
    @InitBinder
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }
}
