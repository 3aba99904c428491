/*
 * Authenticates a user through Shiro and turns the outcome into a status object for the caller.
 * The public login builds a custom token carrying the login name, password, remember-me flag and
 * user type, then passes it to the token overload. Any AuthenticationException thrown there
 * becomes a failure status with a readable message. A subject that already has a principal is
 * logged out before the new attempt.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.enumconst.UserType;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.account.AdminUserDao;
import com.fenletra.rocomall.repository.account.RoleDao;
import com.fenletra.rocomall.service.impl.LoginLogService;
import com.fenletra.rocomall.shiro.token.MyUsernamePasswordToken;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AccountException;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.CredentialsException;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginService {
    @Autowired
    private LogoutService logoutService;
    @Autowired
    private JedisTemplate jedisTemplate;
    @Autowired
    private AdminUserDao adminUserDao;
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private LoginLogService loginLogService;

    private final Logger logger = LoggerFactory.getLogger(LoginService.class);

    /**
     * Returns a success status, or a failure status whose data is the message chosen by
     * getErrorMessage; authentication errors never escape this method.
     */
    public Object login(String loginName, String password, boolean rememberMe, UserType userType) {
        try {
            AuthenticationToken token = new MyUsernamePasswordToken(loginName, password, rememberMe, userType);
            login(token);
            return StatusDto.buildSuccessStatusDto();
        } catch (AuthenticationException e) {
            return StatusDto.buildDataFailureStatusDto(getErrorMessage(e));
        }
    }

    public void login(AuthenticationToken token) throws AuthenticationException {
        Subject subject = SecurityUtils.getSubject();
        // A non-null principal means the current subject is already authenticated or remembered,
        // so it is logged out first and the new token starts a fresh login.
        if (subject.getPrincipal() != null) {
            logoutService.logout();
        }
        subject.login(token);
    }

    /**
     * 登录失败后返回失败信息
     */
    private String getErrorMessage(AuthenticationException e) {
        // Subclasses are tested before their parents so the most specific message wins: incorrect
        // and expired credentials come before CredentialsException, and the specific account cases
        // come before AccountException. Unknown accounts and incorrect credentials share the same
        // generic text.
        String loginFail = "账户或密码不正确";
        if (e instanceof IncorrectCredentialsException) {
            return loginFail;
        } else if (e instanceof ExpiredCredentialsException) {
            return "密码已过期";
        } else if (e instanceof CredentialsException) {
            return "密码验证失败";
        } else if (e instanceof UnknownAccountException) {
            return loginFail;
        } else if (e instanceof LockedAccountException) {
            return "用户已被锁定";
        } else if (e instanceof DisabledAccountException) {
            return "用户已被禁用";
        } else if (e instanceof ExcessiveAttemptsException) {
            return "尝试次数太多";
        } else if (e instanceof AccountException) {
            // Other AccountException subtypes pass their own message through, falling back to the
            // generic text when it is blank.
            String error = e.getMessage();
            if (StringUtils.isBlank(error)) {
                error = loginFail;
            }
            return error;
        } else {
            logger.debug(loginFail, e);
            return loginFail;
        }
    }
}
