/*
 * Names one back-office role and holds its permissions as plain strings; AdminUser refers to a
 * list of these roles. The setter stores the caller's list reference, and the getter returns that
 * same list.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;

import java.util.List;

/**
 * 后台角色
 */
public class Role extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 角色名，如admin
     */
    private String name;

    /**
     * 角色拥有的权限
     */
    private List<String> permissions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
