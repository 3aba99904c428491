package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.account.LoginLog;
import com.fenletra.rocomall.repository.account.LoginLogDao;

import org.springframework.stereotype.Service;

/**
 * 登录日志Service
 */
@Service
public class LoginLogService extends CrudService<LoginLogDao, LoginLog> {
}
