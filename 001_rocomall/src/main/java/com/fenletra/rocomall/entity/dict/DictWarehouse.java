/*
 * Dictionary entry for a warehouse, with a code, a display name and a Status from the enumconst
 * package.
 */
package com.fenletra.rocomall.entity.dict;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.enumconst.Status;

/**
 * 仓库字典
 */
public class DictWarehouse extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 仓库编码
     */
    private String code;

    /**
     * 仓库名称
     */
    private String name;

    /**
     * 启用状态
     */
    private Status status;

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

    /**
     * Status here is the shared enumconst type, not a nested enum as in VirtualProduct or
     * CentRule.
     */
    public void setStatus(Status status) {
        this.status = status;
    }
}
