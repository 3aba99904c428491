/*
 * Exercises the admin province/city dictionary endpoint, which sits behind login. pid 0 returns
 * provinces, a province id returns that province's cities, and a non-numeric pid fails with 400.
 * Requests without a logged-in session are redirected to /login, and a login with a wrong password
 * leaves them redirected. After a good login, Redis holds a key prefixed shiro-session: for the
 * session named in the JSESSIONID cookie.
 */
package com.fenletra.rocomall.rest.admin;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 省市字典接口：登录的管理员读 sql/data.sql 中的省市
 */
public class AddressRestControllerTest extends MockMvcTestSupport {

    @Test
    public void provincesThenCitiesOfOneProvince() throws Exception {
        loginAdmin();
        perform(get("/api/address/provCity").param("pid", "0"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", hasItem("广东省")));
        // Every city expected here carries pid 440000, the same id that was queried.
        perform(get("/api/address/provCity").param("pid", "440000"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", hasItem("深圳市")))
                .andExpect(jsonPath("$[*].pid", hasItem(440000)));
    }

    @Test
    public void pidThatIsNoNumberGets400() throws Exception {
        loginAdmin();
        perform(get("/api/address/provCity").param("pid", "abc"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void refusedWithoutLoginOrWithWrongPassword() throws Exception {
        perform(get("/api/address/provCity").param("pid", "0"))
                .andExpect(status().isFound())
                .andExpect(redirectedUrl("/login"));
        // The failed login's response is not checked; the redirect on the next request shows that
        // no authenticated session came of it.
        perform(post("/login").param("username", "admin").param("password", "wrong"));
        perform(get("/api/address/provCity").param("pid", "0"))
                .andExpect(redirectedUrl("/login"));
    }

    @Test
    public void adminSessionIsKeptInRedis() throws Exception {
        loginAdmin();
        // The cookie value is the session id that forms the Redis key below.
        String sessionId = cookieValue("JSESSIONID");
        assertNotNull(jedisTemplate.get("shiro-session:" + sessionId));
    }
}
