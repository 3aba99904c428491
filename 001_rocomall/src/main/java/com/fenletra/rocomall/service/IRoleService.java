package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.account.Role;

/**
 * 角色Service
 *
 */
public interface IRoleService extends IBaseService<Role> {
    /**
     * 根据角色名称查询角色信息
     *
     * @param roleName 角色名称
     */
    Role findByName(String roleName);
}
