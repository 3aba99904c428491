/*
 * Product brand entity with a name and the path of its image; its Long id comes from IdEntity.
 */
package com.fenletra.rocomall.entity;

/**
 * 商品品牌
 */
public class Brand extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 品牌名称
     */
    private String name;

    /**
     * 品牌图片路径
     */
    private String imagePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
