/*
 * Adds lookup of a single role by name to the generic operations inherited from CrudService,
 * delegating straight to RoleDao.findByName and returning its result unchanged.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.repository.account.RoleDao;
import com.fenletra.rocomall.service.IRoleService;

import org.springframework.stereotype.Service;

/**
 * 角色权限service
 */
@Service
public class RoleService extends CrudService<RoleDao, Role> implements IRoleService {

    /**
     * 根据角色名称，查找角色信息
     *
     * @param name 角色名称
     * @return 角色信息
     */
    @Override
    public Role findByName(String name) {
        return entityDao.findByName(name);
    }

}
