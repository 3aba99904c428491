/*
 * Declares login-log persistence: insert stores one login entry, and search, redeclared from
 * CrudDao, returns the login-log rows that match a parameter map.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.LoginLog;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

@MyBatisRepository
public interface LoginLogDao extends CrudDao<LoginLog> {

    void insert(LoginLog loginLog);

    @Override
    List<LoginLog> search(Map<String, Object> searchParams);
}
