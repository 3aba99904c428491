/*
 * Annotation kept at run time, so reflection can read the Excel column title, order, required flag
 * and date format from it; having no @Target, it is not limited to fields.
 */
package com.fenletra.rocomall.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Excel标题注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelTitle {

    String title();// 标题

    int order() default 9999;   //标题顺序

    boolean required() default true;     //是否必填

    String dataFormat() default "";    // 时间类型格式
}
