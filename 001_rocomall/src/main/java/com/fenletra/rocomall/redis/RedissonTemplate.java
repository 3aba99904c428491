/*
 * Hands out Redisson locks whose Redis keys carry the lock: prefix.
 */
package com.fenletra.rocomall.redis;

import org.redisson.RedissonClient;
import org.redisson.core.RLock;

/**
 * Redisson操作模板，提供基于Redis的分布式锁
 */
public class RedissonTemplate {

    /**
     * 分布式锁键的前缀
     */
    private static final String LOCK_KEY_PREFIX = "lock:";

    private final RedissonClient redissonClient;

    public RedissonTemplate(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

    /**
     * 获得指定键的分布式锁（可重入），调用方负责加锁与解锁
     *
     * @param key 锁的键
     * @return 分布式锁
     */
    public RLock getDistributeLock(String key) {
        // Equal keys give the same lock, so "order:1" becomes "lock:order:1". Nothing is locked
        // until the caller calls lock.
        return redissonClient.getLock(LOCK_KEY_PREFIX + key);
    }
}
