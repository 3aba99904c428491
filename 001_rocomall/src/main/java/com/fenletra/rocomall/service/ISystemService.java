package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.System;

/**
 * 网站系统设置Service
 *
 */
public interface ISystemService extends IBaseService<System> {
    /**
     * 保存系统配置信息
     * @param system
     */
    void insert(System system);

    /**
     * 修改系统配置
     * @param system
     */
    void update(System system);

    /**
     * 查询数据库系统配置信息
     *
     * @return
     */
    System search();
}
