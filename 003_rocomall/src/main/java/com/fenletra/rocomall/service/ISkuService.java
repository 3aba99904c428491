package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Sku;

import java.util.List;

/**
 * Stock changes follow the order lifecycle: payment adds to occupied stock, delivery takes it from
 * stock, and cancellation gives it back.
 */
public interface ISkuService extends IBaseService<Sku> {

    /**
     * 取消订单
     *
     * @param skuId skuId
     * @param quantity quantity
     */
    void decreaseOccupiedStockAndSaleVolumeOnCancel(long skuId, int quantity);

    /**
     * 支付成功增加占用库存和销量
     *
     * @param skuIds skuIds
     * @param quantities quantities
     */
    void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(List<Long> skuIds, List<Integer> quantities);


    /**
     * 送货成功
     *
     * @param skuId skuId
     * @param quantity quantity
     */
    void decreaseStockAndOccupiedOnSend(long skuId, int quantity);


    /**
     * 换货，从可用库存中减去该数量并加入不良库存
     *
     * @param skuId skuId
     * @param quantity quantity
     */
    void decrStockAndIncrDefectStockOnExchange(long skuId, int quantity);


    /**
     * 退货，如果属于正常退货们将该数量加入到可用库存中
     *
     * @param skuId skuId
     * @param quantity quantity
     */
    void increaseStockOnRefundIfCanUse(long skuId, int quantity);


    /**
     * 退货，如果属于不良退货们将该数量加入到不良库存中
     *
     * @param skuId skuId
     * @param quantity quantity
     */
    void increaseDefectStockOnRefundIfCanotUse(long skuId, int quantity);

    /**
     * 导入订单时批量减少库存和占用库存
     *
     * @param skuIds skuIds
     * @param quantities quantities
     */
    void batchDecreaseStockAndOccupiedOnImport(List<Long> skuIds, List<Integer> quantities);

    /**
     * 为sku加载图片
     *
     * @param content skus
     */
    void loadImages(List<Sku> content);


}
