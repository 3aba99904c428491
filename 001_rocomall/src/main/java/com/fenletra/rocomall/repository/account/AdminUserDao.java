/*
 * Declares admin-user persistence on top of CrudDao and adds a lookup of one admin account by its
 * username.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface AdminUserDao extends CrudDao<AdminUser> {
    public AdminUser getByUsername(String username);
}
