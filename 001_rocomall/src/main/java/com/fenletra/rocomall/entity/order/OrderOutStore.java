/*
 * Pairs a SKU with a quantity and a Boolean state; the class only holds these values and changes
 * no stock itself.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.Sku;

/**
 * 出库单
 */
public class OrderOutStore extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 出库的商品
     */
    private Sku sku;

    /**
     * 出库数量
     */
    private Integer quantity;

    /**
     * 是否出库：true 时按数量扣减库存
     */
    private Boolean state;

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getState() {
        return state;
    }

    /**
     * Boolean wrapper: null is distinct from false, so any check must handle a state that was
     * never set.
     */
    public void setState(Boolean state) {
        this.state = state;
    }
}
