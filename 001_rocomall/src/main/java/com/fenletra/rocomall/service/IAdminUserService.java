package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.enumconst.SwitchStatus;

import java.util.List;

/**
 * 管理员Service
 *
 */
public interface IAdminUserService extends IBaseService<AdminUser> {
    /**
     * 更新登陆密码
     *
     * @param adminId
     * @param loginPwd 新密码
     */
    void updateLoginPassword(long adminId, String loginPwd);

    /**
     * 校验登陆密码是否正确
     *
     * @param orginPassword
     * @param enterPassword
     * @return
     */
    boolean isLoginPasswordCorrect(String orginPassword, String enterPassword);

    /**
     * 校验用户名是否存在
     *
     * @param username
     * @return
     */
    boolean isUsernameRegisted(String username);

    /**
     * 保存管理员并保存相关的角色信息
     *
     * @param admin
     * @throws ServiceException 当参数不合法时抛出
     */
    void saveAdminAndRole(AdminUser admin) throws ServiceException;

    /**
     * 更新管理员并保存相关的角色信息
     *
     * @param admin
     */
    void updateAdminAndRole(AdminUser admin);

    /**
     * 根据管理员用户名查询
     *
     * @param username
     * @return
     */
    AdminUser getAdminByUsername(String username);

    /**
     * 更改管理员状态
     *
     * @param adminId
     * @param status
     */
    void switchAdminStatus(Long adminId, SwitchStatus status);

    /**
     * 根据角色ID获取角色信息
     * @param roleId
     * @return
     */
    Role getRoleById(Long roleId);

    /**
     * 加载下级权限
     * @param role
     */
    void buildRolePermissionDetail(Role role);

    /**
     * 加载管理员下级权限及角色信息
     * @param admin
     */
    void buildAdminPermissionDetail(AdminUser admin);

    /**
     * 获取所有角色列表
     * @return
     */
    List<Role> findAllRole();

    /**
     * 保存角色及菜单关联信息
     *
     * @param role
     */
    void saveRoleAndPermissions(Role role);

    /**
     * 更新角色并根据传入值添加菜单关联信息
     *
     * @param role
     */
    void updateRoleAndPermissions(Role role);

    /**
     * 批量删除角色和菜单关联信息
     * @param roleId
     */
    void deleteRoleAndPermissionByRoleId(Long roleId);

    /**
     * 获取指定状态的管理员列表
     * @return
     */
    List<AdminUser> findAllWithStatus(SwitchStatus switchStatus);
}
