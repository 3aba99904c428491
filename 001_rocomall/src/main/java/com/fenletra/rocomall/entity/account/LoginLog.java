/*
 * Login log entity with no fields of its own beyond IdEntity's.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 登录日志
 */
public class LoginLog extends IdEntity {

    private static final long serialVersionUID = 1L;
}
