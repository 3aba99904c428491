/*
 * Spring property editor that HTML-escapes bound text; a null text leaves the previously held
 * value untouched.
 */
package com.fenletra.rocomall.utils;

import java.beans.PropertyEditorSupport;

import org.springframework.web.util.HtmlUtils;

/**
 * 将提交的String变量中的html标签转义
 */
public class StringEscapeEditor extends PropertyEditorSupport {
    @Override
    public void setAsText(String text) {
        if (text == null) {
            return;
        }

        setValue(HtmlUtils.htmlEscape(text));
    }
}
