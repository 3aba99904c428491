/*
 * Small static null check over a varargs list.
 */
package com.fenletra.rocomall.utils;

/**
 * 对象工具方法
 */
public class ObjectUtils {

    /**
     * 任一参数为null时返回true
     */
    public static boolean isAnyNull(Object... objs) {
        // Stops at the first null. No arguments give false.
        for (Object obj : objs) {
            if (obj == null) {
                return true;
            }
        }
        return false;
    }
}
