/*
 * Looks up a shipment by courier code and order number. The raw response text is kept in Redis
 * through JedisTemplate, so repeated lookups within the expiry window skip KuaiDi100Utils.search.
 * The text is returned parsed into a map.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.service.IKuaiDi100Service;
import com.fenletra.rocomall.utils.JsonUtils;
import com.fenletra.rocomall.utils.KuaiDi100Utils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KuaiDi100Service implements IKuaiDi100Service {
    @Autowired
    private JedisTemplate jedisTemplate;

    @Override
    public Map<String, Object> search(String com, String orderNo) {
        // A missing argument returns a map holding only status 0, with no cache or remote lookup.
        if (com == null || orderNo == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 0);
            return map;
        }

        // Example: com "abc" with orderNo "123" gives the key "abc_kuaidi_123"; the expiry passed
        // below, 4 * 3600, is 14400.
        String key = com + "_kuaidi_" + orderNo;
        String value = jedisTemplate.get(key);
        if (value == null) {
            value = KuaiDi100Utils.search(com, orderNo);
            jedisTemplate.setex(key, value, 4 * 3600); //4小时
        }
        return JsonUtils.fromJson(value, Map.class);
    }
}
