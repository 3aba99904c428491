/*
 * Lists the operations a user can perform, each with a Chinese display label that getLabel
 * returns.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 对应用户的操作
 */
public enum OperateModal {
    /**
     * 增加
     */
    ADD("增加"),
    /**
     * 修改
     */
    EDIT("修改"),
    /**
     * 删除
     */
    DELETE("删除"),
    /**
     * 查询
     */
    SEARCH("查询");
    private String label;

    private OperateModal(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
