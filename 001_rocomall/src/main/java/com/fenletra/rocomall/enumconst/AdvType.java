/*
 * Lists advertisement placements, each with a Chinese label for display.
 */
package com.fenletra.rocomall.enumconst;

public enum AdvType {
    INDEX_PAGE_BANNER("首页轮播图"),   //首页轮播
    PRODUCT_PAGE_BANNER("商品列表页轮播图");   //商品列表页轮播
    private String label;

    private AdvType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
