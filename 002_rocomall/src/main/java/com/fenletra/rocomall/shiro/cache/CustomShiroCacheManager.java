/*
 * Adapts Shiro's CacheManager and Destroyable to the ShiroCacheManager given through the setter,
 * passing getCache and destroy straight through so configuration decides where Shiro's caches
 * live.
 */
package com.fenletra.rocomall.shiro.cache;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.util.Destroyable;

/**
 * Shiro的缓存管理器，缓存交给ShiroCacheManager
 */
public class CustomShiroCacheManager implements CacheManager, Destroyable {

    private ShiroCacheManager shiroCacheManager;

    @Override
    public <K, V> Cache<K, V> getCache(String name) throws CacheException {
        return shiroCacheManager.getCache(name);
    }

    @Override
    public void destroy() {
        shiroCacheManager.destroy();
    }

    /**
     * Must be called before Shiro asks for a cache, because getCache and destroy both dereference
     * this field.
     */
    public void setShiroCacheManager(ShiroCacheManager shiroCacheManager) {
        this.shiroCacheManager = shiroCacheManager;
    }
}
