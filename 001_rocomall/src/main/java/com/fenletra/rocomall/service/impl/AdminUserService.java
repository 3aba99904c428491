/*
 * Manages admin accounts and roles: password hashing and checks, creating and updating admins with
 * their role and supplier links, loading permissions, and role writes that evict the
 * 'cache.role.all' entry. Multi-table writes share one pattern: clean the incoming lists, write
 * the main row, then replace link rows keyed by its id. Role lookups go through the Spring AOP
 * proxy so proxy-applied behaviour on findAllRole runs even for calls from inside this class.
 * buildAdminPermissionDetail fills an admin's roles, each role's permission strings and its usable
 * suppliers.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.Supplier;
import com.fenletra.rocomall.entity.account.AdminRole;
import com.fenletra.rocomall.entity.account.AdminSupplier;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.entity.account.RolePermission;
import com.fenletra.rocomall.enumconst.SwitchStatus;
import com.fenletra.rocomall.repository.account.AdminRoleDao;
import com.fenletra.rocomall.repository.account.AdminSupplierDao;
import com.fenletra.rocomall.repository.account.AdminUserDao;
import com.fenletra.rocomall.repository.account.RoleDao;
import com.fenletra.rocomall.repository.account.RolePermissionDao;
import com.fenletra.rocomall.service.IAdminUserService;
import com.fenletra.rocomall.service.impl.product.SupplierService;
import com.fenletra.rocomall.utils.PasswordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.utils.Collections3;

@Service
public class AdminUserService extends CrudService<AdminUserDao, AdminUser> implements IAdminUserService {

	@Autowired
	private AdminRoleDao adminRoleDao;

	@Autowired
	private RolePermissionDao rolePermissionDao;

	@Autowired
	private AdminSupplierDao adminSupplierDao;

	@Autowired
	private RoleDao roleDao;

	@Autowired
	private SupplierService supplierService;

	/**
	 * 修改用户登录密码
	 */
	@Override
	public void updateLoginPassword(long adminId, String newPlainPwd) {
		// Non-positive ids are silently ignored. A fresh entity carrying only the id and password
		// data is encrypted and passed to update.
		if (adminId > 0) {

			AdminUser admin = new AdminUser();
			admin.setId(adminId);
			admin.setPlainPassword(newPlainPwd);
			PasswordUtil.entryptPassword(admin);

			update(admin);
		}
	}

	/**
	 * 比较用户输入的密码是否正确
	 * 
	 * @return
	 */
	@Override
	public boolean isLoginPasswordCorrect(String username, String loginPassword) {

		AdminUser adm = entityDao.getByUsername(username);
		// An unknown user, a stored account without hash or salt, or a null input all count as a
		// wrong password instead of raising an error.
		if (adm == null || adm.getPassword() == null || adm.getSalt() == null || loginPassword == null) {
			return false;
		}

		return PasswordUtil.hashPassword(loginPassword, adm.getSalt()).equals(adm.getPassword());
	}

	@Override
	public boolean isUsernameRegisted(String username) {

		return entityDao.getByUsername(username) == null ? false : true;
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void saveAdminAndRole(AdminUser admin) {

		// Null entries and entries without ids are dropped first, so the link loops never insert a
		// null id.
		removeNullRoles(admin);
		removeNullSuppliers(admin);

		// The duplicate check runs before any insert, so a taken username throws with nothing
		// written.
		if (isUsernameRegisted(admin.getUsername())) {
			throw new ServiceException("管理员已存在: " + admin.getUsername());
		}

		if (StringUtils.isNotEmpty(admin.getPlainPassword())) {
			PasswordUtil.entryptPassword(admin);
		}

		admin.setStatus(SwitchStatus.OPEN);
		insert(admin);

		// Link rows read admin.getId() after insert, so insert must come before these loops.
		if (CollectionUtils.isNotEmpty(admin.getRoles())) {
			for (Role role : admin.getRoles()) {
				adminRoleDao.insert(new AdminRole(admin.getId(), role.getId()));
			}
		}

		if (CollectionUtils.isNotEmpty(admin.getSuppliers())) {
			for (Supplier supplier : admin.getSuppliers()) {
				adminSupplierDao.insert(new AdminSupplier(admin.getId(), supplier.getId()));
			}
		}
	}

	@Override
	public void updateAdminAndRole(AdminUser admin) {

		removeNullRoles(admin);
		removeNullSuppliers(admin);

		if (StringUtils.isNotEmpty(admin.getPlainPassword())) {
			PasswordUtil.entryptPassword(admin);
		}

		// Links are replaced wholesale; a null or empty roles list leaves the admin with no roles,
		// and the same holds for suppliers below.
		adminRoleDao.deleteByAdminId(admin.getId());
		if (CollectionUtils.isNotEmpty(admin.getRoles())) {
			for (Role role : admin.getRoles()) {
				adminRoleDao.insert(new AdminRole(admin.getId(), role.getId()));
			}
		}

		adminSupplierDao.deleteByAdminId(admin.getId());
		if (CollectionUtils.isNotEmpty(admin.getSuppliers())) {
			for (Supplier supplier : admin.getSuppliers()) {
				adminSupplierDao.insert(new AdminSupplier(admin.getId(), supplier.getId()));
			}
		}

		update(admin);
	}

	@Override
	public AdminUser getAdminByUsername(String username) {
		return entityDao.getByUsername(username);
	}

	@Override
	public Role getRoleById(Long roleId) {

		// Uses getProxy() rather than this so proxy behaviour on findAllRole applies. The scan is
		// linear and returns null when no id matches.
		for (Role role : getProxy().findAllRole()) {
			if (role.getId().equals(roleId)) {
				return role;
			}
		}

		return null;
	}

	@Override
	public void buildRolePermissionDetail(Role role) {
		List<RolePermission> rolePermissions = rolePermissionDao.findByRoleId(role.getId());
		List<String> permissions = new ArrayList<String>(rolePermissions.size());
		for (RolePermission rolePermission : rolePermissions) {
			permissions.add(rolePermission.getPermission());
		}
		role.setPermissions(permissions);
	}

	@Override
	public void buildAdminPermissionDetail(AdminUser admin) {

		List<Long> roleIds = adminRoleDao.findRoleIdsByAdminId(admin.getId());
		List<Role> roles = new ArrayList<Role>(roleIds.size());
		// Each id triggers a fresh getRoleById scan over the full proxied role list.
		for (Long roleId : roleIds) {
			Role role = getRoleById(roleId);
			buildRolePermissionDetail(role);
			roles.add(role);
		}

		admin.setRoles(roles);

		List<Supplier> suppliers = supplierService.findUseableSupplysByAdminId(admin.getId());
		// A null supplier result becomes an empty list, so callers can iterate without a null
		// check.
		if (suppliers == null) {
			suppliers = Collections.emptyList();
		}

		admin.setSuppliers(suppliers);
	}

	@Override
	public List<Role> findAllRole() {
		return roleDao.findAll();
	}

	@Override
	@CacheEvict(value = "cache", key = "'cache.role.all'")
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void saveRoleAndPermissions(Role role) {

		removeBlankPermissions(role);

		// The name check runs only for a non-null role with a non-blank name. Permission rows are
		// then keyed by the inserted role's id.
		if (role != null && StringUtils.isNotBlank(role.getName()) && roleDao.countName(role) > 0) {
			throw new IllegalArgumentException("角色名称已经存在");
		}

		roleDao.insert(role);
		if (CollectionUtils.isNotEmpty(role.getPermissions())) {
			for (String perm : role.getPermissions()) {
				rolePermissionDao.insert(new RolePermission(role.getId(), perm));
			}
		}
	}

	@Override
	@CacheEvict(value = "cache", key = "'cache.role.all'")
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void updateRoleAndPermissions(Role role) {
		removeBlankPermissions(role);

		// Unlike the save path, this check runs whatever the name holds.
		if (roleDao.countName(role) > 0) {
			throw new IllegalArgumentException("角色名称已经存在");
		}

		roleDao.update(role);
		rolePermissionDao.deleteByRoleId(role.getId());
		if (CollectionUtils.isNotEmpty(role.getPermissions())) {
			for (String perm : role.getPermissions()) {
				rolePermissionDao.insert(new RolePermission(role.getId(), perm));
			}
		}
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	@CacheEvict(value = "cache", key = "'cache.role.all'")
	public void deleteRoleAndPermissionByRoleId(Long roleId) {
		// Admin links and permissions go first and the role row last, so no link or permission row
		// points at a deleted role.
		adminRoleDao.deleteByRoleId(roleId);
		rolePermissionDao.deleteByRoleId(roleId);
		roleDao.deleteById(roleId);
	}

	@Override
	public void switchAdminStatus(Long userId, SwitchStatus status) {
		AdminUser admin = new AdminUser();
		admin.setId(userId);
		admin.setStatus(status);
		update(admin);
	}

	/**
	 * Edits the admin's own list in place through the iterator, which avoids
	 * ConcurrentModificationException; an unmodifiable list would throw
	 * UnsupportedOperationException on removal.
	 */
	private void removeNullRoles(AdminUser user) {
		if (user == null) {
			return;
		}

		if (Collections3.isNotEmpty(user.getRoles())) {
			Iterator<Role> iterator = user.getRoles().iterator();
			while (iterator.hasNext()) {
				Role role = iterator.next();
				if (role == null || role.getId() == null) {
					iterator.remove();
				}
			}
		}
	}

	private void removeNullSuppliers(AdminUser user) {
		if (user == null) {
			return;
		}

		if (Collections3.isNotEmpty(user.getSuppliers())) {
			Iterator<Supplier> iterator = user.getSuppliers().iterator();
			while (iterator.hasNext()) {
				Supplier supplier = iterator.next();
				if (supplier == null || supplier.getId() == null) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Drops null, empty and whitespace-only permission strings in place.
	 */
	private void removeBlankPermissions(Role role) {
		if (role == null) {
			return;
		}

		if (Collections3.isNotEmpty(role.getPermissions())) {
			Iterator<String> iterator = role.getPermissions().iterator();
			while (iterator.hasNext()) {
				String permission = iterator.next();
				if (StringUtils.isBlank(permission)) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public List<AdminUser> findAllWithStatus(SwitchStatus status) {
		// A null status returns everything, and OPEN returns the OPEN admins. Any other status
		// returns every admin not OPEN, including those with a null status: with statuses OPEN,
		// OPEN and null, it returns the one null-status admin.
		List<AdminUser> all = findAll();
		if (status == null) {
			return all;
		}

		List<AdminUser> opens = new ArrayList<AdminUser>();
		List<AdminUser> locks = new ArrayList<AdminUser>();
		for (AdminUser admin : all) {
			if (admin.getStatus() == SwitchStatus.OPEN) {
				opens.add(admin);
			} else {
				locks.add(admin);
			}
		}

		if (status == SwitchStatus.OPEN) {
			return opens;
		} else {
			return locks;
		}
	}

	/**
	 * Needs exposure of the current proxy enabled. The cast also needs a class-based proxy, since
	 * an interface-only proxy throws ClassCastException here.
	 */
	public AdminUserService getProxy() {
		return (AdminUserService) AopContext.currentProxy();
	}
}
