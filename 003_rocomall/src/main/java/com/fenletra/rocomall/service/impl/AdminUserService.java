/*
 * Manages admin accounts together with their role and supplier link rows, and roles together with
 * their permission rows, each table through its own DAO. Writes that touch several tables run in
 * one READ_COMMITTED transaction and rebuild the link rows from the entity's lists after null or
 * blank entries are stripped. Reads fill an admin's roles, permissions and suppliers onto the
 * entity in place. Role lookup by id scans findAllRole through the Spring proxy rather than a
 * self-call, and every role write evicts the 'cache.role.all' entry.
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

/**
 * 管理员与权限管理Service类.
 */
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
     * 更新admin登录密码
     *
     * @param adminId
     * @param newPlainPwd
     */
    @Override
    public void updateLoginPassword(long adminId, String newPlainPwd) {
        // Ids of zero or below are ignored without an error; otherwise a fresh AdminUser holding
        // only the id and the new plain password is passed to PasswordUtil.entryptPassword and
        // then to update.
        if (adminId > 0) {
            AdminUser admin = new AdminUser();
            admin.setId(adminId);
            admin.setPlainPassword(newPlainPwd);
            PasswordUtil.entryptPassword(admin);
            update(admin);
        }
    }

    /**
     * 验证Admin登录密码是否正确
     *
     * @param username
     * @param loginPassword
     * @return 返回true表示密码匹配，返回false表示密码不匹配
     */
    @Override
    public boolean isLoginPasswordCorrect(String username, String loginPassword) {
        AdminUser adm = entityDao.getByUsername(username);
        // Any missing piece, whether an unknown username, a stored account without salt or
        // password, or a null candidate, yields false rather than an exception, so callers cannot
        // tell why a login failed.
        if (adm == null || adm.getPassword() == null || adm.getSalt() == null || loginPassword == null) {
            return false;
        }
        // The candidate goes through PasswordUtil.hashPassword with the stored salt, and the
        // result must equal the stored password string exactly.
        String encryptPwd = PasswordUtil.hashPassword(loginPassword, adm.getSalt());
        return encryptPwd.equals(adm.getPassword());
    }

    /**
     * 检测该帐号是否已经存在
     *
     * @return
     */
    @Override
    public boolean isUsernameRegisted(String username) {
        return entityDao.getByUsername(username) != null;
    }

    /**
     * 保存Admin和权限关系
     *
     * @param admin
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void saveAdminAndRole(AdminUser admin) {
        // Null roles and suppliers, or ones without an id, are dropped first so that no link row
        // is written with a null id.
        removeNullRoles(admin);
        removeNullSuppliers(admin);
        // The username check runs before any write, so a duplicate throws ServiceException and
        // nothing is inserted.
        if (isUsernameRegisted(admin.getUsername())) {
            throw new ServiceException("管理员已存在: " + admin.getUsername());
        }
        // With an empty plain password, the entity's password fields are stored as given.
        if (StringUtils.isNotEmpty(admin.getPlainPassword())) {
            PasswordUtil.entryptPassword(admin);
        }
        admin.setStatus(SwitchStatus.OPEN);
        // The link rows below read admin.getId(), so this insert must leave the generated id on
        // the entity.
        this.insert(admin);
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

    /**
     * 更新用户基本信息和权限信息
     *
     * @param admin
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void updateAdminAndRole(AdminUser admin) {
        removeNullRoles(admin);
        removeNullSuppliers(admin);
        if (StringUtils.isNotEmpty(admin.getPlainPassword())) {
            PasswordUtil.entryptPassword(admin);
        }
        // Existing role links are deleted and rebuilt from the entity's list, so a null or empty
        // role list leaves the admin with no roles; suppliers are replaced the same way below.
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
        // The deletes and inserts above and this update run in one transaction, so a failure rolls
        // them all back.
        this.update(admin);
    }


    /**
     * 通过管理员用户名取得管理员对象
     *
     * @param username
     * @return
     */
    @Override
    public AdminUser getAdminByUsername(String username) {
        return entityDao.getByUsername(username);
    }

    /**
     * 取得对象roleId对象
     *
     * @param roleId
     * @return
     */
    @Override
    public Role getRoleById(Long roleId) {
        // Calls findAllRole through getProxy() rather than this, because a self-call would bypass
        // Spring's proxy. Returns null when no role has the id.
        List<Role> list = getProxy().findAllRole();
        for (Role role : list) {
            if (role.getId().equals(roleId))
                return role;
        }
        return null;
    }

    /**
     * 根据roleId取得权限集合
     *
     * @param role
     */
    @Override
    public void buildRolePermissionDetail(Role role) {
        // Replaces the role's permission list with the permission strings of its RolePermission
        // rows, in DAO order; no rows give an empty list.
        List<RolePermission> rolePermissions = rolePermissionDao.findByRoleId(role.getId());
        List<String> permissions = new ArrayList<>(rolePermissions.size());
        for (RolePermission rolePermission : rolePermissions) {
            permissions.add(rolePermission.getPermission());
        }
        role.setPermissions(permissions);
    }

    /**
     * 取得管理员权限和可管理的供应商
     *
     * @param admin
     */
    @Override
    public void buildAdminPermissionDetail(AdminUser admin) {
        // Each linked role id is resolved through getRoleById and filled with its permissions
        // before being collected, so the admin ends up with fully built roles.
        List<Long> roleIds = adminRoleDao.findRoleIdsByAdminId(admin.getId());
        List<Role> roles = new ArrayList<>(roleIds.size());
        for (Long roleId : roleIds) {
            Role role = getRoleById(roleId);
            buildRolePermissionDetail(role);
            roles.add(role);
        }
        admin.setRoles(roles);

        List<Supplier> suppliers = supplierService.findUseableSupplysByAdminId(admin.getId());
        // A null supplier result becomes an immutable empty list, so callers can iterate
        // admin.getSuppliers() without a null check.
        if (suppliers == null) {
            suppliers = Collections.emptyList();
        }
        admin.setSuppliers(suppliers);
    }

    /**
     * 取得所有角色权限集合
     *
     * @return
     */
    @Override
    public List<Role> findAllRole() {
        return roleDao.findAll();
    }

    /**
     * 保存角色和角色权限
     *
     * @param role
     */
    @CacheEvict(value = "cache", key = "'cache.role.all'")
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void saveRoleAndPermissions(Role role) {
        // Blank permission strings are stripped before the name check and the inserts; a role with
        // a blank name skips the duplicate-name check here.
        this.removeBlankPermissions(role);
        if (role != null && StringUtils.isNotBlank(role.getName())) {
            if (roleDao.countName(role) > 0) {
                throw new IllegalArgumentException("角色名称已经存在");
            }
        }
        // Permission rows are inserted after the role so that role.getId() is available for each
        // RolePermission.
        roleDao.insert(role);

        if (CollectionUtils.isNotEmpty(role.getPermissions())) {
            for (String perm : role.getPermissions()) {
                rolePermissionDao.insert(new RolePermission(role.getId(), perm));
            }
        }
    }

    /**
     * 更新角色
     *
     * @param role
     */
    @CacheEvict(value = "cache", key = "'cache.role.all'")
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void updateRoleAndPermissions(Role role) {
        this.removeBlankPermissions(role);
        // Unlike in save, this name check always runs, and a count above zero aborts before any
        // write.
        if (roleDao.countName(role) > 0) {
            throw new IllegalArgumentException("角色名称已经存在");
        }

        roleDao.update(role);

        // Permissions are replaced wholesale: all rows for the role are deleted, then the cleaned
        // list is inserted again.
        rolePermissionDao.deleteByRoleId(role.getId());
        if (CollectionUtils.isNotEmpty(role.getPermissions())) {
            for (String perm : role.getPermissions()) {
                rolePermissionDao.insert(new RolePermission(role.getId(), perm));
            }
        }
    }

    /**
     * 删除角色
     *
     * @param roleId
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @CacheEvict(value = "cache", key = "'cache.role.all'")
    public void deleteRoleAndPermissionByRoleId(Long roleId) {
        // Admin links and permission rows are removed before the role row itself, all within one
        // transaction.
        adminRoleDao.deleteByRoleId(roleId);
        rolePermissionDao.deleteByRoleId(roleId);
        roleDao.deleteById(roleId);
    }

    /**
     * 切换启用状态
     *
     * @param userId
     */
    @Override
    public void switchAdminStatus(Long userId, SwitchStatus status) {
        // Only the id and status are set on a fresh entity before update.
        AdminUser admin = new AdminUser();
        admin.setId(userId);
        admin.setStatus(status);
        this.update(admin);
    }

    /**
     * 去除角色Id为null的角色
     *
     * @param user
     */
    private void removeNullRoles(AdminUser user) {
        if (user != null && Collections3.isNotEmpty(user.getRoles())) {

            // Removal goes through the iterator, so the admin's own list is changed in place and
            // must support remove.
            for (Iterator<Role> iterator = user.getRoles().iterator(); iterator.hasNext(); ) {
                Role role = iterator.next();
                if (role == null || role.getId() == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 去除供应商Id为null的供应商
     *
     * @param user
     */
    private void removeNullSuppliers(AdminUser user) {
        if (user != null && Collections3.isNotEmpty(user.getSuppliers())) {

            for (Iterator<Supplier> iterator = user.getSuppliers().iterator(); iterator.hasNext(); ) {
                Supplier supplier = iterator.next();
                if (supplier == null || supplier.getId() == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 去除角色中为空白的权限
     *
     * @param role
     */
    private void removeBlankPermissions(Role role) {
        if (role != null && Collections3.isNotEmpty(role.getPermissions())) {

            for (Iterator<String> iterator = role.getPermissions().iterator(); iterator.hasNext(); ) {
                String permission = iterator.next();
                // StringUtils.isBlank treats null, empty and whitespace-only strings alike, so an
                // entry of " " is removed too.
                if (StringUtils.isBlank(permission)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public List<AdminUser> findAllWithStatus(SwitchStatus status) {
        List<AdminUser> all = findAll();
        // A null status returns every admin unfiltered.
        if (status == null) {
            return all;
        }
        List<AdminUser> opens = new ArrayList<>();
        List<AdminUser> locks = new ArrayList<>();

        // Every status other than OPEN, null included, lands in the second list. Asking for any
        // non-OPEN status therefore returns all admins that are not OPEN: with statuses OPEN, null
        // and X, asking for X returns the last two.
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

    @Override
    public AdminUserService getProxy() {
        // AopContext.currentProxy throws IllegalStateException unless Spring is configured to
        // expose the proxy and the call runs inside a proxied invocation.
        return (AdminUserService) AopContext.currentProxy();
    }
}
