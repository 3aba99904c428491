/*
 * Holds one line of a stock-in application: the id of its parent application, the Sku it covers
 * and the declared quantity.
 */
package com.fenletra.rocomall.entity;

public class ProdStockApplyItem extends IdEntity {

    private static final long serialVersionUID = -9098213861366456115L;

    private Long applyId; //入库单id
    private Sku prod;
    /**
     * A primitive int, so the quantity defaults to 0 and can never be null.
     */
    private int quantity;//申报库存量

    public Long getApplyId() {
        return applyId;
    }

    public void setApplyId(Long applyId) {
        this.applyId = applyId;
    }

    public Sku getProd() {
        return prod;
    }

    public void setProd(Sku prod) {
        this.prod = prod;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
