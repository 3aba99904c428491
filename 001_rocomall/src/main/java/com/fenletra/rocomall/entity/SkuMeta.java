/*
 * Ties a sku attribute definition to its owning product; besides the inherited id, only the
 * product reference is held here.
 */
package com.fenletra.rocomall.entity;

/**
 * 商品的 SKU 元数据（属性定义）
 */
public class SkuMeta extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 所属商品
     */
    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
