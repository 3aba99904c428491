/*
 * Product category entity that can form a tree. Each node can point to its parent both as an
 * object and as a parentId, and can hold a list of children. Each node also has a visibility
 * status and image URLs for desktop and mobile pages.
 */
package com.fenletra.rocomall.entity;

import java.util.List;

/**
 * 商品分类
 */
public class Catalog extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 分类显示状态
     */
    public enum Status {
        /** 显示 */
        VISIBLE,
        /** 隐藏 */
        INVISIBLE
    }

    /**
     * 分类名称
     */
    private String name;

    /**
     * 上级分类
     */
    private Catalog parent;

    /**
     * 上级分类id，顶级分类为空
     */
    private Long parentId;

    /**
     * 下级分类，组装分类树时填入
     */
    private List<Catalog> children;

    /**
     * 显示状态
     */
    private Status status;

    /**
     * 分类图片
     */
    private String imgUrl;

    /**
     * 手机端分类图片
     */
    private String wapImgUrl;

    /**
     * 手机端首页图片
     */
    private String wapIndexImg;

    /**
     * The no-argument constructor leaves every field null, including id, children and status.
     */
    public Catalog() {
    }

    /**
     * 只带id的分类，用于关联
     */
    public Catalog(Long id) {
        // Sets the inherited protected id directly while all other fields stay null, so the object
        // only stands for a category by id.
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Catalog getParent() {
        return parent;
    }

    public void setParent(Catalog parent) {
        this.parent = parent;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * The parent setters and setChildren are independent, so whoever builds the tree must set
     * parent, parentId and children themselves.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the stored list reference, or null if children were never set.
     */
    public List<Catalog> getChildren() {
        return children;
    }

    public void setChildren(List<Catalog> children) {
        this.children = children;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWapImgUrl() {
        return wapImgUrl;
    }

    public void setWapImgUrl(String wapImgUrl) {
        this.wapImgUrl = wapImgUrl;
    }

    public String getWapIndexImg() {
        return wapIndexImg;
    }

    public void setWapIndexImg(String wapIndexImg) {
        this.wapIndexImg = wapIndexImg;
    }
}
