/*
 * Records that one member follows one catalog, as a pair of ids fixed at construction; there are
 * no setters, so changing either id means building a new object.
 */
package com.fenletra.rocomall.entity;

/**
 * 会员关注的商品分类
 */
public class UserCatalogRelation extends IdEntity {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Long catalogId;

    public UserCatalogRelation(Long userId, Long catalogId) {
        this.userId = userId;
        this.catalogId = catalogId;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getCatalogId() {
        return catalogId;
    }
}
