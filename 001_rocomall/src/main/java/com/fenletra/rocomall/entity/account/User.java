package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 网站会员
 */
public class User extends IdEntity {

    private static final long serialVersionUID = 1L;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }
}
