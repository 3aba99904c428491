/*
 * Runs member account flows in the order the member front end uses them: request an SMS code,
 * validate it, register, log in, edit the profile, change the password and bind a new mobile. The
 * code the server keeps is checked only through the endpoints. Each test relies on the session
 * cookie kept by MockMvcTestSupport so that a code sent by sms is seen by the next request.
 * newSession starts a fresh session where a later step needs a new code.
 */
package com.fenletra.rocomall.remote;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 短信验证码、注册、登录、会员资料、修改密码与绑定手机，走会员前端的调用顺序
 */
public class MemberAccountTest extends MockMvcTestSupport {

    private String mobile() {
        // For example, a remainder of 12345678 gives 13712345678. Each call draws from nanoTime,
        // so tests do not reuse a registered number.
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * 发送验证码；同一手机号一分钟内只能发一次，测试清掉这个限制
     */
    private void sms(String mobile) throws Exception {
        // Deleting this key lifts the one-minute limit so the test can ask for another code right
        // away.
        jedisTemplate.del("'cache.smssendtime.'+" + mobile);
        perform(get("/remote/sms").param("mobile", mobile)).andExpect(jsonPath("$.code").value("1"));
    }

    private Long register(String mobile, String password) throws Exception {
        sms(mobile);
        // The tests always submit 1234 and depend on the server accepting it for the code it last
        // sent.
        perform(post("/remote/register").param("mobile", mobile).param("password", password)
                .param("confirmPassword", password).param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("注册成功"));
        return db.queryForObject("SELECT id FROM user WHERE username = ?", Long.class, mobile);
    }

    @Test
    public void smsCodeIsCheckedAndWrongTriesCount() throws Exception {
        // A blank mobile is refused before any code is sent.
        perform(get("/remote/sms").param("mobile", " ")).andExpect(jsonPath("$.message").value("手机号码不能为空"));
        String mobile = mobile();
        sms(mobile);
        perform(get("/remote/sms").param("mobile", mobile))
                .andExpect(jsonPath("$.message").value("您的操作过于频繁,请1分钟后再试!"));
        perform(get("/remote/validateCode").param("mobile", mobile).param("verifyCode", "0000"))
                .andExpect(jsonPath("$.message").value("短信验证码不正确或已过期"));
        // The code matches, but the mobile differs from the one the code was sent to, so the
        // request is refused.
        perform(get("/remote/validateCode").param("mobile", "13000000000").param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("手机号必须是接收验证码的手机号"));
        // A correct code passes after one wrong try.
        perform(get("/remote/validateCode").param("mobile", mobile).param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("校验成功"));
        // Five more wrong codes use up the allowed tries, so the right code is refused afterwards.
        for (int i = 0; i < 5; i++) {
            perform(get("/remote/validateCode").param("mobile", mobile).param("verifyCode", "0000"));
        }
        perform(get("/remote/validateCode").param("mobile", mobile).param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("短信验证码不正确或已过期"));
    }

    @Test
    public void registerLoginAndProfile() throws Exception {
        String mobile = mobile();
        Long id = register(mobile, "pw123");
        // Registering the same mobile a second time is refused even with a valid code.
        perform(post("/remote/register").param("mobile", mobile).param("password", "pw123")
                .param("confirmPassword", "pw123").param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("手机号已经被注册"));

        perform(post("/remote/login").param("mobile", mobile).param("password", "wrong"))
                .andExpect(jsonPath("$.message").value("账户或密码不正确"));
        perform(post("/remote/login").param("mobile", mobile).param("password", "pw123"))
                .andExpect(jsonPath("$.data.id").value(id.intValue()))
                .andExpect(jsonPath("$.data.mobile").value(mobile));

        // mobilePhone is sent, but the returned mobile stays the registered one, so a profile
        // update does not change the number.
        perform(post("/remote/updateUser").param("id", id.toString()).param("name", "张三")
                .param("gender", "female").param("mobilePhone", "10000000000"))
                .andExpect(jsonPath("$.data.name").value("张三"))
                .andExpect(jsonPath("$.data.gender").value("female"))
                .andExpect(jsonPath("$.data.mobile").value(mobile));
        perform(get("/remote/userInfo").param("userId", id.toString()))
                .andExpect(jsonPath("$.data.name").value("张三"));
    }

    @Test
    public void changePasswordThenBindMobile() throws Exception {
        String mobile = mobile();
        Long id = register(mobile, "pw123");
        // A new session drops the code stored during registration, so sms is called again before
        // the password change.
        newSession();
        sms(mobile);
        perform(post("/remote/changePwd").param("mobile", mobile).param("password", "new456")
                .param("confirmPassword", "other").param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("密码和重复密码不相同"));
        perform(post("/remote/changePwd").param("mobile", mobile).param("password", "new456")
                .param("confirmPassword", "new456").param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("修改成功"));
        // Logging in with the new password proves the change was saved.
        perform(post("/remote/login").param("mobile", mobile).param("password", "new456"))
                .andExpect(jsonPath("$.code").value("1"));

        String other = mobile();
        register(other, "pw123");
        // Binding a number that another member has registered is refused.
        perform(post("/remote/bindMobile").param("userId", id.toString()).param("mobile", other)
                .param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("手机号已经被注册"));
        // A fresh session is started before sending a code to newMobile.
        newSession();
        String newMobile = mobile();
        sms(newMobile);
        perform(post("/remote/bindMobile").param("userId", id.toString()).param("mobile", newMobile)
                .param("verifyCode", "1234"))
                .andExpect(jsonPath("$.message").value("用户绑定手机成功"));
        // The bound number is read straight from the mobile_phone column rather than through an
        // endpoint.
        assertEquals(newMobile, db.queryForObject("SELECT mobile_phone FROM user WHERE id = ?", String.class, id));
    }
}
