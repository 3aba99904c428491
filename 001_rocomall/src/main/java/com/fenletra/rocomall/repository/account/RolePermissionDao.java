/*
 * Declares role-permission link operations keyed by role id: fetch every permission link of a
 * role, or delete them all.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.RolePermission;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

@MyBatisRepository
public interface RolePermissionDao extends CrudDao<RolePermission> {

    public void deleteByRoleId(Long roleId);

    public List<RolePermission> findByRoleId(Long roleId);
}
