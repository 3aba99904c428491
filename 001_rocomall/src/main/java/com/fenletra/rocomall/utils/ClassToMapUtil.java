/*
 * Turns objects into ordered maps holding only the chosen properties. dealSimple reads each
 * property through commons-beanutils, and put nests dotted names into sub-maps. Keys keep the
 * order in which the properties were given.
 */
package com.fenletra.rocomall.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 对象转Map：只取指定的属性，便于列表只输出需要的字段
 */
public final class ClassToMapUtil {

    private ClassToMapUtil() {
    }

    /**
     * 把集合中的每个对象按给定属性转为Map；"applyer.name"这样的嵌套属性放入子Map（{applyer={name=...}}），
     * 中间对象为空时取null
     *
     * @param beans      对象集合
     * @param properties 属性名
     * @return Map的List，顺序与集合一致
     */
    public static List<Map<String, Object>> dealSimple(Collection<?> beans, String... properties) {
        // beans must not be null. An empty collection gives an empty list, and no properties give
        // one empty map per bean.
        List<Map<String, Object>> list = new ArrayList<>(beans.size());
        for (Object bean : beans) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String property : properties) {
                put(map, property, getValue(bean, property));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * A null partway along a path raises NestedNullException, which becomes null. A missing or
     * unreadable property fails with IllegalArgumentException.
     */
    private static Object getValue(Object bean, String property) {
        try {
            return PropertyUtils.getNestedProperty(bean, property);
        } catch (NestedNullException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("无法读取属性 " + property, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String property, Object value) {
        // StringUtils.split drops empty tokens, so "a..b" becomes [a, b]. Example: a.b.c with
        // value 5 gives {a={b={c=5}}}.
        String[] names = StringUtils.split(property, '.');
        Map<String, Object> current = map;
        for (int i = 0; i < names.length - 1; i++) {
            Object child = current.get(names[i]);
            // An existing sub-map is reused, so applyer.name and applyer.id land in one map under
            // applyer. A plain value already under that key is replaced by a new map.
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                current.put(names[i], child);
            }
            current = (Map<String, Object>) child;
        }
        current.put(names[names.length - 1], value);
    }
}
