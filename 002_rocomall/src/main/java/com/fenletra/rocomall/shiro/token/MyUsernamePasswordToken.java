/*
 * A username-password token that also carries a UserType, which ShiroDbRealm reads to look the
 * login up among members or among administrators.
 */
package com.fenletra.rocomall.shiro.token;

import com.fenletra.rocomall.enumconst.UserType;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * 带用户类型的登录令牌，Realm据此查会员或管理员
 */
public class MyUsernamePasswordToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1L;

    /**
     * Set once at construction. A null type makes the realm take the administrator path.
     */
    private final UserType userType;

    public MyUsernamePasswordToken(String loginName, String password, boolean rememberMe, UserType userType) {
        super(loginName, password, rememberMe);
        this.userType = userType;
    }

    public UserType getUserType() {
        return userType;
    }
}
