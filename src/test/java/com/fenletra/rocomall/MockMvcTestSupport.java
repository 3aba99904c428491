package com.fenletra.rocomall;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fenletra.rocomall.redis.JedisTemplate;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.sql.DataSource;
import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 经真实的Spring与Shiro配置发请求；像浏览器一样保存并带上Cookie（Shiro会话）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:spring-context.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public abstract class MockMvcTestSupport {

    @Autowired
    protected WebApplicationContext wac;

    protected JdbcTemplate db;

    @Autowired
    protected JedisTemplate jedisTemplate;

    protected MockMvc mockMvc;

    private final Map<String, Cookie> cookies = new HashMap<>();

    @Before
    public void setUpMockMvc() {
        mockMvc = MockMvcBuilders.webAppContextSetup(wac)
                .addFilters(wac.getParent().getBean("shiroFilter", Filter.class)).build();
        cookies.clear();
        db = new JdbcTemplate(wac.getBean(DataSource.class));
    }

    protected ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        if (!cookies.isEmpty()) {
            request.cookie(cookies.values().toArray(new Cookie[0]));
        }
        ResultActions actions = mockMvc.perform(request);
        MvcResult result = actions.andReturn();
        for (Cookie cookie : result.getResponse().getCookies()) {
            cookies.put(cookie.getName(), cookie);
        }
        return actions;
    }

    protected String cookieValue(String name) {
        return cookies.containsKey(name) ? cookies.get(name).getValue() : null;
    }

    /**
     * 丢掉Cookie，之后的请求开始新的会话
     */
    protected void newSession() {
        cookies.clear();
    }

    /**
     * 以data.sql中的管理员登录
     */
    protected void loginAdmin() throws Exception {
        perform(post("/login").param("username", "admin").param("password", "admin123"));
    }
}
