/*
 * Draft of a product being created, kept as a JSON string tied to the user who saved it. The
 * string is stored and returned without being parsed.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.account.User;

/**
 * 新建商品的暂存草稿
 */
public class ProdTemp extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 暂存草稿的用户
     */
    private User user;

    /**
     * 商品数据（JSON）
     */
    private String jsonString;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
