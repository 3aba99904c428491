/*
 * Has exactly two values, MEMBER and ADMIN, and carries no data or methods.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 登录用户类型：会员或后台管理员
 */
public enum UserType {
    MEMBER, ADMIN
}
