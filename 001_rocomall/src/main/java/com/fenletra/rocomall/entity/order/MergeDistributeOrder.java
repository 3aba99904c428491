/*
 * Groups the inputs and intermediate results of merging several orders into one shipment. These
 * are the delivery details, the order codes the user picked, and strings of related sub-order ids,
 * sub-order codes and SKU names filled from a later lookup, plus the chosen express method and
 * warehouse. It is a plain carrier with no persistence id and no logic. Its fields are
 * independent, so a caller must fill the derived strings itself before reading them.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.entity.dict.express.DictExpress;

/**
 * 集单流程控制器入参实体
 */
public class MergeDistributeOrder {
    /**
     * 发货信息
     */

    private OrderDelivery delivery;

    /**
     * 用户选择的需要集单的订单编号
     */

    private String orderCodes;

    /**
     * 存放查询出来的所有和这些订单号有关系的子订单ID字符串
     */

    private String distriIds;

    /**
     * 存放查询出来所有和这些订单号有关系的子订单编号字符串
     */

    private String distriCodes;

    /**
     * 存放查询出来所有和这些订单号有关系的sku名称字符串
     */

    private String skuNames;

    /**
     * 配送方式
     */

    private DictExpress express;

    /**
     * 仓库
     */

    private DictWarehouse wareHouse;

    public OrderDelivery getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderDelivery delivery) {
        this.delivery = delivery;
    }

    public String getOrderCodes() {
        return orderCodes;
    }

    public void setOrderCodes(String orderCodes) {
        this.orderCodes = orderCodes;
    }

    /**
     * distriIds, distriCodes and skuNames stay null until a caller sets them; nothing here derives
     * them from orderCodes.
     */
    public String getDistriIds() {
        return distriIds;
    }

    public void setDistriIds(String distriIds) {
        this.distriIds = distriIds;
    }

    public String getDistriCodes() {
        return distriCodes;
    }

    public void setDistriCodes(String distriCodes) {
        this.distriCodes = distriCodes;
    }

    public String getSkuNames() {
        return skuNames;
    }

    public void setSkuNames(String skuNames) {
        this.skuNames = skuNames;
    }

    public DictExpress getExpress() {
        return express;
    }

    public void setExpress(DictExpress express) {
        this.express = express;
    }

    public DictWarehouse getWareHouse() {
        return wareHouse;
    }

    public void setWareHouse(DictWarehouse wareHouse) {
        this.wareHouse = wareHouse;
    }
}
