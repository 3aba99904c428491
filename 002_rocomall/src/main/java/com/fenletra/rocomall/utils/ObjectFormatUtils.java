/*
 * Turns objects into nested maps of chosen getter values, driven by patterns of the form
 * mapKey->propertyPath. format2Map accepts one object or a collection; each pattern is parsed, its
 * key becomes a nested map path, and its property path is walked by reflection. Dates are rendered
 * as text, and failed lookups yield null values instead of exceptions.
 */
package com.fenletra.rocomall.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.joor.Reflect;
import org.joor.ReflectException;

public class ObjectFormatUtils {

    private ObjectFormatUtils() {

    }

    /**
     * 将模型的格式化为map（只包含特定字段）
     *
     * @param obj 将要被格式化的对象
     * @param patterns 格式化模板 例如：　a->b
     *   <ul>
     *      <li>a 代表map的键</li>
     *      <li>b 代表对象中的字段 </li>
     *      格式形如： a.b.c, 相当于取出对象的属性a, 然后取出a的属性b下面的属性c
     *  </ul>
     *  <p> a->b 的结果为: { a: b }</p>
     *  <p> a.b.c->d 的结果为：{ "a":{"b":{"c":d}} } </p>
     * @return 以a->b为模板，　将返回:
     *  <ul>
     *      <li>单一对象: { obj.a : obj.b }</li>
     *      <li>集合对象: [{ obj.a : obj.b}, { obj2.a : obj2.b }]</li>
     *  </ul>
     */
    public static Object format2Map(Object obj, String... patterns) {
        if (obj == null || patterns == null) {
            return null;
        } else if (obj instanceof Collection) {
            // Element order is kept, and a null element becomes a null entry because
            // formatSingleObj2Map returns null for it.
            Collection objs = (Collection) obj;
            List list = Lists.newArrayListWithCapacity(objs.size());
            for (Object o : objs) {
                list.add(formatSingleObj2Map(o, patterns));
            }
            return list;
        } else {
            return formatSingleObj2Map(obj, patterns);
        }
    }

    private static Object formatSingleObj2Map(Object o, String... patterns) {
        if (o == null || patterns == null) {
            return null;
        }
        Map<String, Object> res = Maps.newHashMapWithExpectedSize(patterns.length);
        for (String pattern : patterns) {
            pattern = pattern.trim();
            // Patterns without an arrow, or that split into anything but exactly two parts, are
            // skipped silently; a->b->c splits into three parts, and a-> into one because split
            // drops trailing empty strings.
            if (!pattern.contains("->")) {
                continue;
            }
            String[] strs = pattern.split("->");
            if (strs == null || strs.length != 2) {
                continue;
            }
            injectAttribute(o, res, strs[0], strs[1]);
        }
        return res;
    }
    //　通过逐层查找和定义，生成层叠的map
    private static void injectAttribute(Object o, Map<String, Object> map, String key, String field) {
        if (o == null || map == null || StringUtils.isAnyBlank(key, field)) {
            return;
        }
        Map<String, Object> innerMap = map;
        String innerKey = key;
        // For key a.b.c the loop walks a and b, creating a map for each missing level, and leaves
        // innerKey as c; so patterns a.x->id and a.y->name share one inner map, giving {a:{x:...,
        // y:...}}.
        if (key.contains(".")) {
            String[] ks = key.split("\\.");
            int length = ks.length;
            for(int i = 0;i < length; ++i) {
                String k = ks[i];
                if(i < (length - 1)) {
                    // 同一上层键的多个模板共用一个map
                    Map<String, Object> m = (Map<String, Object>) innerMap.get(k);
                    if (m == null) {
                        m = Maps.newHashMap();
                        innerMap.put(k, m);
                    }
                    innerMap = m;
                }
                innerKey = k;
            }
        }
        innerMap.put(innerKey, getObjectAttribute(o, field));
    }


    /**
     * 逐层查找属性
     * @param field 属性路线，  a.b.c等等
     * @return 返回获取的值
     */
    private static Object getObjectAttribute(Object o, String field) {
        if (o == null || StringUtils.isBlank(field)) {
            return null;
        }
        Object inner = o;
        if (field.contains(".")) {
            String[] fs = field.split("\\.");
            int length = fs.length;
            // Each path segment is read by calling its get-prefixed no-arg method; the inner !=
            // null check stops the walk at the first null or failed step, so the whole path yields
            // null.
            for (int i = 0; i < length && inner != null; ++i) {
                String f = fs[i];
                try {
                    inner = Reflect.on(inner).call(propertyGetter(f)).get();
                } catch (ReflectException e) {
                    inner = null;
                }
            }
        } else {
            try {
                inner = Reflect.on(inner).call(propertyGetter(field)).get();
            } catch (ReflectException e) {
                inner = null;
            }
        }
        return formatFeildValue(inner);
    }

    private static Object formatFeildValue(Object obj) {
        // Dates become text in the fixed pattern yyyy-MM-dd HH:mm:ss in the default time zone;
        // other values are returned unchanged.
        if (obj != null && obj instanceof Date) {
            obj = DateFormatUtils.format((Date) obj, "yyyy-MM-dd HH:mm:ss");
        }
        return obj;
    }

    /**
     * Prefixes get to the capitalized name, so createTime becomes getCreateTime; a property
     * exposed only through an is-prefixed method is not found and reads as null.
     */
    private static String propertyGetter(String name) {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        return new StringBuilder("get").append(StringUtils.capitalize(name)).toString();
    }
}
