/*
 * Logs out the Shiro subject bound to the current thread.
 */
package com.fenletra.rocomall.service;

import org.apache.shiro.SecurityUtils;
import org.springframework.stereotype.Service;

/**
 * 退出登录
 */
@Service
public class LogoutService {

    public void logout() {
        SecurityUtils.getSubject().logout();
    }
}
