/*
 * Stock-in or stock-out request that extends Apply with its own request code, a direction, a
 * target warehouse and a list of line items. The two nested enums limit the direction to IN or OUT
 * and the warehouse to MAIN or BRANCH.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.cent.Apply;

import java.util.List;

/**
 * 商品出入库申请，申请项见 ProdStockApplyItem
 */
public class ProdStockApply extends Apply {

    private static final long serialVersionUID = 1L;

    /**
     * 申请单号
     */
    private String applyCode;

    /**
     * 出入库类型
     */
    private StockType type;

    /**
     * 仓库
     */
    private WareHouse warehouse;

    /**
     * 申请项
     */
    private List<ProdStockApplyItem> prodStockApplyItems;

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public StockType getType() {
        return type;
    }

    public void setType(StockType type) {
        this.type = type;
    }

    public WareHouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(WareHouse warehouse) {
        this.warehouse = warehouse;
    }

    public List<ProdStockApplyItem> getProdStockApplyItems() {
        return prodStockApplyItems;
    }

    /**
     * Stores the list reference as given; the item list stays null until it is set.
     */
    public void setProdStockApplyItems(List<ProdStockApplyItem> prodStockApplyItems) {
        this.prodStockApplyItems = prodStockApplyItems;
    }

    /**
     * 出入库类型
     */
    public enum StockType {
        /** 入库 */
        IN,
        /** 出库 */
        OUT
    }

    /**
     * 仓库
     */
    public enum WareHouse {
        /** 总仓 */
        MAIN,
        /** 分仓 */
        BRANCH
    }
}
