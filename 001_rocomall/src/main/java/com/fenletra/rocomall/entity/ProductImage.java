/*
 * Describes one image of a product: its owning product, an optional sku, a path, a type and a
 * display position. Sku.getPreviewImagePath reads the path of the first image in either the sku's
 * list or the product's list.
 */
package com.fenletra.rocomall.entity;

/**
 * 商品图片；没有 sku 的是商品图，有 sku 的是该 sku 的图
 */
public class ProductImage extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 图片类型
     */
    public enum ImageType {
        /** sku 图 */
        SKU,
        /** 商品图（列表图、详情图） */
        ATTACH
    }

    /**
     * 所属商品
     */
    private Product product;

    /**
     * 所属 sku，商品图为空
     */
    private Sku sku;

    /**
     * 图片路径
     */
    private String path;

    /**
     * 图片类型
     */
    private ImageType imageType;

    /**
     * 显示顺序，从 0 开始
     */
    private Integer displayOrder;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Not read by Sku.getPreviewImagePath, which takes list position instead of the lowest
     * displayOrder.
     */
    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * 图片地址，即图片路径
     */
    public String getImageUrl() {
        // Returns the stored path unchanged, with nothing prefixed or added, so the URL and the
        // path are always equal and both are null when no path is set.
        return path;
    }
}
