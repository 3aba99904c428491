/*
 * Each method borrows a pooled connection, runs one Redis command and gives the connection back,
 * so no connection is held between calls.
 */
package com.fenletra.rocomall.redis;

import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

/**
 * Jedis操作模板，每次调用从连接池取一个连接，用完归还
 */
public class JedisTemplate {

    private final JedisPool jedisPool;

    public JedisTemplate(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    public String get(String key) {
        // try-with-resources closes the pooled Jedis, which returns it to the pool even when the
        // command throws.
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.get(key);
        }
    }

    /**
     * 保存值并设置过期秒数
     */
    public void setex(String key, String value, int seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.setex(key, seconds, value);
        }
    }

    public Long del(String... keys) {
        // Null or empty keys return 0 without borrowing a connection, because Redis DEL needs at
        // least one key.
        if (keys == null || keys.length == 0) {
            return 0L;
        }
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.del(keys);
        }
    }

    /**
     * 按模式查找键
     */
    public Set<String> keys(String pattern) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.keys(pattern);
        }
    }

    /**
     * 订阅频道，阻塞直到取消订阅
     */
    public void subscribe(JedisPubSub jedisPubSub, String... channels) {
        // The borrowed connection stays busy for the whole subscription and goes back to the pool
        // only after an unsubscribe ends the blocking call.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.subscribe(jedisPubSub, channels);
        }
    }
}
