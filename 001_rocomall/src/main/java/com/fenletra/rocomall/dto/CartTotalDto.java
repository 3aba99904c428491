/*
 * Carries cart totals: an item quantity, a cent total and an optional saved-cent amount, plus one
 * shared empty instance.
 */
package com.fenletra.rocomall.dto;

public final  class CartTotalDto {

    /**
     * Built by the default constructor, so quantity and cent are 0 and saved cent is null.
     */
    public final static CartTotalDto EMPTY_CART_TOTAL_DTO=new CartTotalDto();

    private int totalQuantity;

    private int totalCent;

    /**
     * Boxed, unlike the other two totals, so it stays null until set.
     */
    private Integer totalSavedCent;

    public int getTotalCent() {
        return totalCent;
    }

    public void setTotalCent(int totalCent) {
        this.totalCent = totalCent;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Integer getTotalSavedCent() {
        return totalSavedCent;
    }

    public void setTotalSavedCent(Integer totalSavedCent) {
        this.totalSavedCent = totalSavedCent;
    }
}
