/*
 * Holds one courier company entry from the dictionary data: a code, a display name and an OPEN or
 * CLOSE status, on top of the inherited id.
 */
package com.fenletra.rocomall.entity.dict.express;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.enumconst.Status;

/**
 * 快递公司字典
 */
public class DictExpress extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 快递公司编码
     */
    private String code;

    /**
     * 快递公司名称
     */
    private String name;

    /**
     * 启用状态
     */
    private Status status;

    public DictExpress() {
    }

    /**
     * 只带id的快递公司，用于关联
     */
    public DictExpress(Long id) {
        // Only the inherited id is set; code, name and status stay null, so this object serves as
        // a reference to an entry rather than as loaded data.
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
