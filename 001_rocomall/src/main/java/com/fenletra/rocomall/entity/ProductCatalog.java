/*
 * Holds a product id and a catalog id as one product-to-catalog link; it carries only ids, not
 * Product or catalog objects, so callers must look those up themselves.
 */
package com.fenletra.rocomall.entity;

/**
 * 商品与分类的关联
 */
public class ProductCatalog extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 商品id
     */
    private Long productId;

    /**
     * 分类id
     */
    private Long catalogId;

    public ProductCatalog() {
    }

    /**
     * Sets both ids at once; neither is checked for null.
     */
    public ProductCatalog(Long productId, Long catalogId) {
        this.productId = productId;
        this.catalogId = catalogId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }
}
