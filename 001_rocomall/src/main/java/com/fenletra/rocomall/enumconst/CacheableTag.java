package com.fenletra.rocomall.enumconst;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存标识
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface CacheableTag {
    /**
     * @return 是否需要cache
     */
    boolean isCacheRequired() default true;

    /**
     * @return key前缀
     */
    String cacheKeyPrev() default "";
}
