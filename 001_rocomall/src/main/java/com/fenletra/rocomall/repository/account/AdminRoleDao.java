/*
 * Declares lookups and deletions on admin-role links: list an admin's role ids, or remove every
 * link of one admin or of one role.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.AdminRole;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

@MyBatisRepository
public interface AdminRoleDao extends CrudDao<AdminRole> {
    List<Long> findRoleIdsByAdminId(long adminId);

    void deleteByAdminId(long adminId);

    void deleteByRoleId(long roleId);
}
