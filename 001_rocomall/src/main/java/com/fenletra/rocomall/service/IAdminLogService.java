package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.account.AdminLog;

/**
 * 管理员操作日志Service
 *
 */
public interface IAdminLogService extends IBaseService<AdminLog> {
}
