/*
 * Base for integration tests that send requests through the full Spring context and the Shiro
 * filter, acting like a browser that keeps cookies. Each test starts with setUpMockMvc, which
 * builds MockMvc and a JdbcTemplate and forgets old cookies. perform sends the stored cookies with
 * each request and stores the ones the response sets, so a Shiro session started by one call
 * carries into the next. The helpers create members and addresses directly in the database, place
 * and parse orders, write logistic upload files and log in as admin, all on this shared state.
 */
package com.fenletra.rocomall;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fenletra.rocomall.dto.admin.LogisticInfo;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.service.IUploadService;
import com.fenletra.rocomall.service.impl.UploadService.UploadCategory;
import com.fenletra.rocomall.utils.ExcelUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // The shiroFilter bean lives in the parent context loaded from spring-context.xml, so it
        // is fetched there and added by hand. Without it, requests would bypass Shiro and get no
        // session.
        mockMvc = MockMvcBuilders.webAppContextSetup(wac)
                .addFilters(wac.getParent().getBean("shiroFilter", Filter.class)).build();
        // Cookies kept from an earlier test are dropped so that no test inherits another test's
        // session.
        cookies.clear();
        db = new JdbcTemplate(wac.getBean(DataSource.class));
    }

    protected ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        if (!cookies.isEmpty()) {
            // Every cookie kept so far is sent, whatever its path or expiry.
            request.cookie(cookies.values().toArray(new Cookie[0]));
        }
        ResultActions actions = mockMvc.perform(request);
        MvcResult result = actions.andReturn();
        // A cookie whose name is already held replaces the old one, so a reissued session id takes
        // over.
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
     * 直接在库中建一个会员及其一个收货地址（收货人即会员名），返回会员id
     */
    protected long newMember(String name) {
        // For example, a nanoTime of 12345678901234 leaves 678901234 and gives the username
        // 13678901234. The nine-digit padding always yields 11 characters.
        String username = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        db.update("INSERT INTO user (username, name, password, salt, status) VALUES (?, ?, 'x', '00', 'OPEN')", username, name);
        // The id is read back by the username just inserted, so usernames must differ between
        // calls.
        long userId = db.queryForObject("SELECT id FROM user WHERE username = ?", Long.class, username);
        db.update("INSERT INTO address (user_id, consignee, province, address, mobile) VALUES (?, ?, '广东省', '科技园1号', '13800000001')",
                userId, name);
        return userId;
    }

    /**
     * 会员以其收货地址下单（/remote/createOrder）
     */
    protected ResultActions createOrder(long userId, Object skuId, int quantity) throws Exception {
        // MAX(id) picks the user's newest address, which right after newMember is the one it
        // inserted.
        long addressId = db.queryForObject("SELECT MAX(id) FROM address WHERE user_id = ?", Long.class, userId);
        return perform(post("/remote/createOrder").param("userId", String.valueOf(userId))
                .param("skuId", String.valueOf(skuId)).param("quantity", String.valueOf(quantity))
                .param("isInvite", "false").param("addressId", String.valueOf(addressId)));
    }

    /**
     * 下单应答中的订单id
     */
    protected long orderIdOf(ResultActions created) throws Exception {
        String body = created.andReturn().getResponse().getContentAsString();
        // The regex keeps only the digits after "orderId":, so a body like
        // {"orderId":42,"code":"1"} yields 42. A body without that field is left whole, and
        // parseLong then throws.
        return Long.parseLong(body.replaceAll(".*\"orderId\":(\\d+).*", "$1"));
    }

    /**
     * 把配送单的物流文件（顺丰，运单号为“SF”加配送单号）放进上传临时目录，返回其路径
     */
    protected String uploadLogistic(String name, String... distributeOrderCodes) throws Exception {
        List<LogisticInfo> infos = new ArrayList<>();
        for (String code : distributeOrderCodes) {
            LogisticInfo info = new LogisticInfo();
            info.setDistributeOrderCode(code);
            info.setExpressCode("shunfeng");
            info.setTransportNo("SF" + code);
            infos.add(info);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The rows are written as an Excel sheet in memory, and the bytes are passed to the upload
        // service as a stream. The path the service returns is passed back to the caller.
        ExcelUtil.getInstance().exportObj2Excel(out, infos, LogisticInfo.class, false);
        return wac.getBean(IUploadService.class).upload(new ByteArrayInputStream(out.toByteArray()), UploadCategory.CATALOG, name);
    }

    /**
     * 以data.sql中的管理员登录
     */
    protected void loginAdmin() throws Exception {
        // Relies on an admin account with these credentials existing in the test database. The
        // session cookie from the response is kept for later requests.
        perform(post("/login").param("username", "admin").param("password", "admin123"));
    }
}
