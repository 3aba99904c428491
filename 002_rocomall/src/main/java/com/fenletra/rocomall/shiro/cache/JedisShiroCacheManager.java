/*
 * Gives Shiro named caches stored in Redis through JedisTemplate. Each cache is a key prefix made
 * of shiro-cache:, the name and a colon. Every entry is written with an 1800-second expiry. Keys
 * and values are both Java-serialized and Base64-encoded by the shared encode and decode helpers.
 * The inner cache works through the outer jedisTemplate, and keys, values, size and clear find
 * their entries with a prefix pattern scan.
 */
package com.fenletra.rocomall.shiro.cache;

import com.fenletra.rocomall.redis.JedisTemplate;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.io.DefaultSerializer;
import org.apache.shiro.io.Serializer;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Redis上的Shiro缓存：键为"shiro-cache:缓存名:"加序列化后的键，值为序列化后的对象
 */
public class JedisShiroCacheManager implements ShiroCacheManager {

    private static final String REDIS_SHIRO_CACHE = "shiro-cache:";

    /**
     * 缓存保存的秒数
     */
    private static final int EXPIRE_SECONDS = 1800;

    private static final Serializer<Object> SERIALIZER = new DefaultSerializer<>();

    @Autowired
    private JedisTemplate jedisTemplate;

    @Override
    public <K, V> Cache<K, V> getCache(String name) {
        return new JedisShiroCache<>(REDIS_SHIRO_CACHE + name + ":");
    }

    /**
     * 连接池由Spring管理，这里没有要释放的资源
     */
    @Override
    public void destroy() {
    }

    /**
     * Base64 turns the serialized bytes into text that fits in a Redis key or string value. A get
     * finds an entry only if its key serializes to the same bytes as the key used by put.
     */
    private static String encode(Object obj) {
        return Base64.getEncoder().encodeToString(SERIALIZER.serialize(obj));
    }

    private static Object decode(String value) {
        // A missing Redis entry comes back as null and stays null instead of being decoded.
        return value == null ? null : SERIALIZER.deserialize(Base64.getDecoder().decode(value));
    }

    /**
     * The class is not static, so each cache reaches the outer jedisTemplate.
     */
    private class JedisShiroCache<K, V> implements Cache<K, V> {

        private final String prefix;

        JedisShiroCache(String prefix) {
            this.prefix = prefix;
        }

        @Override
        @SuppressWarnings("unchecked")
        public V get(K key) {
            return (V) decode(jedisTemplate.get(prefix + encode(key)));
        }

        @Override
        public V put(K key, V value) {
            // The old value is read first so put can return it, as Shiro's Cache contract asks.
            // This adds one Redis read to every write.
            V previous = get(key);
            // Every put restarts the 1800-second expiry for that entry.
            jedisTemplate.setex(prefix + encode(key), encode(value), EXPIRE_SECONDS);
            return previous;
        }

        @Override
        public V remove(K key) {
            V previous = get(key);
            jedisTemplate.del(prefix + encode(key));
            return previous;
        }

        @Override
        public void clear() {
            // All keys that match this cache's prefix are found with a pattern scan and deleted in
            // one call.
            jedisTemplate.del(jedisTemplate.keys(prefix + "*").toArray(new String[0]));
        }

        @Override
        public int size() {
            return jedisTemplate.keys(prefix + "*").size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Set<K> keys() {
            Set<K> keys = new HashSet<>();
            for (String key : jedisTemplate.keys(prefix + "*")) {
                // Cutting off the prefix leaves the Base64 text, which decodes back to the
                // original key object.
                keys.add((K) decode(key.substring(prefix.length())));
            }
            return keys;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Collection<V> values() {
            List<V> values = new ArrayList<>();
            for (String key : jedisTemplate.keys(prefix + "*")) {
                V value = (V) decode(jedisTemplate.get(key));
                // A key can expire between the scan and the read, so null values are skipped.
                if (value != null) {
                    values.add(value);
                }
            }
            return values;
        }
    }
}
