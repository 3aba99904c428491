/*
 * Serializable base for entities. It holds a nullable Long id that subclasses may also set
 * directly, because the field is protected.
 */
package com.fenletra.rocomall.entity;

import java.io.Serializable;

/**
 * 统一定义id的entity基类
 */
public abstract class IdEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
