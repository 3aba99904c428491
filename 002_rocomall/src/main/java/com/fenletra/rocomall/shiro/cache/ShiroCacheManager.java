/*
 * Contract for looking up named Shiro caches and releasing them through destroy.
 */
package com.fenletra.rocomall.shiro.cache;

import org.apache.shiro.cache.Cache;

public interface ShiroCacheManager {
    <K, V> Cache<K, V> getCache(String name);

    void destroy();
}
