/*
 * Represents a back-office administrator: login name, display name, a salted SHA-1 password hash
 * kept as hex together with its hex salt, a SwitchStatus, and a list of roles, each carrying
 * permission strings.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.enumconst.SwitchStatus;

import java.util.List;

/**
 * 后台管理员
 */
public class AdminUser extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String username;

    private String name;

    /**
     * 密码的SHA-1散列（十六进制）
     */
    private String password;

    /**
     * 散列用的盐（十六进制）
     */
    private String salt;

    private SwitchStatus status;

    private List<Role> roles;

    public AdminUser() {
    }

    /**
     * Builds an instance with only the inherited id set, leaving every other field null, for
     * places that need just a reference by id, such as the applyer of an Apply.
     */
    public AdminUser(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public SwitchStatus getStatus() {
        return status;
    }

    public void setStatus(SwitchStatus status) {
        this.status = status;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }
}
