/*
 * Declares role persistence with a lookup by name and countName, which counts roles by the name
 * held in the given Role.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface RoleDao extends CrudDao<Role> {
    Role findByName(String name);

    /**
     * 用于根据名称统计个数.
     */
    long countName(Role role);
}
