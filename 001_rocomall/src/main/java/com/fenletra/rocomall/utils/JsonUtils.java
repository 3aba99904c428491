/*
 * Shared Jackson wrapper: one ObjectMapper set to ignore unknown JSON properties, reached through
 * the static normalMapper, parses JSON into a class or a generic type.
 */
package com.fenletra.rocomall.utils;

import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON与对象互转，未知属性忽略
 */
public class JsonUtils {

    /**
     * 默认的转换器
     */
    public static final JsonUtils normalMapper = new JsonUtils();

    /**
     * Keys that the target class lacks are skipped instead of failing the parse.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 构造集合类型，如List&lt;Bean&gt;
     */
    public JavaType contructCollectionType(Class<? extends Collection> collectionClass, Class<?> elementClass) {
        // Pass the result to fromJson(String, JavaType) to read typed collections such as a List
        // of a bean class, which a plain Class cannot express because of type erasure.
        return mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
    }

    /**
     * 空串返回null，不合法的JSON抛出IllegalArgumentException
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // The class is turned into a JavaType and handled by the overload below, so both overloads
        // share the same empty-input and error rules.
        return fromJson(json, normalMapper.mapper.constructType(clazz));
    }

    public static <T> T fromJson(String json, JavaType javaType) {
        // Null and the empty string both return null. Whitespace-only text is not caught here and
        // is passed to Jackson.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return normalMapper.mapper.readValue(json, javaType);
        } catch (IOException e) {
            throw new IllegalArgumentException("不合法的JSON: " + json, e);
        }
    }
}
