/*
 * Role service on the generic CRUD base, adding a lookup of one role by name delegated directly to
 * the role DAO.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.repository.account.RoleDao;
import com.fenletra.rocomall.service.IRoleService;

import org.springframework.stereotype.Service;

@Service
public class RoleService extends CrudService<RoleDao, Role> implements IRoleService {

	@Override
	public Role findByName(String name) {
		return entityDao.findByName(name);
	}

}
