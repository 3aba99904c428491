/*
 * Checks the admin express-tracking lookup. A known number returns the stub's trace with status
 * "200" and leaves a Redis entry keyed by company and number. An unknown number returns status
 * "201", and a request without orderNo is a 400.
 */
package com.fenletra.rocomall.rest;

import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 快递查询：经快递接口的替身（stubs/kuaidi，bin/services启动）查询，结果缓存在Redis
 */
public class KuaiDi100RestControllerTest extends MockMvcTestSupport {

    @Test
    public void knownNumberIsFoundAndCachedUnknownIsNot() throws Exception {
        loginAdmin();
        // Both cache keys are deleted first, so the lookup has to reach the stub, and the
        // assertNotNull below shows that this request wrote the entry.
        jedisTemplate.del("shunfeng_kuaidi_SF1000000001", "shunfeng_kuaidi_NOPE");
        perform(get("/api/kuaidi").param("com1", "shunfeng").param("orderNo", "SF1000000001"))
                .andExpect(jsonPath("$.status").value("200"))
                .andExpect(jsonPath("$.data[0].context").value("已签收，签收人：本人"));
        assertNotNull(jedisTemplate.get("shunfeng_kuaidi_SF1000000001"));
        perform(get("/api/kuaidi").param("com1", "shunfeng").param("orderNo", "NOPE"))
                .andExpect(jsonPath("$.status").value("201"));
        perform(get("/api/kuaidi").param("com1", "shunfeng"))
                .andExpect(status().isBadRequest());
    }
}
