/*
 * Looks up parcel tracking data for a courier code and an order number. The raw JSON response is
 * cached in Redis, so repeat queries skip the remote call, and is returned parsed into a map.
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
		// Missing input short-circuits to a map holding only status 0, with no cache or remote
		// access.
		if (com == null || orderNo == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("status", 0);
			return map;
		}
		// Courier sf and order 123, for example, give the key sf_kuaidi_123.
		String key = com + "_kuaidi_" + orderNo;
		String value = jedisTemplate.get(key);
		if (value == null) {
			value = KuaiDi100Utils.search(com, orderNo);
			// Stored for 14400 seconds, that is four hours, after which the next query fetches it
			// again.
			jedisTemplate.setex(key, value, 14400);
		}
		Map<String, Object> map = JsonUtils.fromJson(value, Map.class);
		return map;
	}

}
