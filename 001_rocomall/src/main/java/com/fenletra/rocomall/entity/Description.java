/*
 * Product description entity that stores only the id of its product, plus its own id from
 * IdEntity.
 */
package com.fenletra.rocomall.entity;

/**
 * 商品描述
 */
public class Description extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 商品id
     */
    private Long productId;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }
}
