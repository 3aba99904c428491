package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.account.AdminLog;
import com.fenletra.rocomall.repository.account.AdminLogDao;
import com.fenletra.rocomall.service.IAdminLogService;

import org.springframework.stereotype.Service;

/**
 * 后台管理员操作日志Service
 */
@Service
public class AdminLogService extends CrudService<AdminLogDao, AdminLog> implements IAdminLogService {
}
