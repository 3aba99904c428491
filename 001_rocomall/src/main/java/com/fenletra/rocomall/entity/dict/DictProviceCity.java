/*
 * One node of the province and city dictionary; each entry points to its parent through pid, so a
 * city's province is the entry whose id equals the city's pid.
 */
package com.fenletra.rocomall.entity.dict;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 省市字典，按父节点id组成树，省的父节点id为0
 */
public class DictProviceCity extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 父节点id
     */
    private Long pid;

    /**
     * 名称
     */
    private String name;

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
