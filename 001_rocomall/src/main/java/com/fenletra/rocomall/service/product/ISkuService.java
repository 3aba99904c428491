package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.SkuCentDiscountDto;
import com.fenletra.rocomall.entity.Sku;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ISkuService extends IBaseService<Sku> {

    /**
     * 查询所有商品详情
     *
     * @return
     */
    List<Sku> findAllListedSkuWithProdCatalogAndImgs();

    /**
     * 查询sku
     *
     * @param productId 商品id
     * @param model     型号
     * @param color     颜色
     * @param version   版本
     * @return 商品对应的skuId
     */
    Long getSkuIdByAttributes(Long productId, String model, String color, String version);


    /**
     * 更新商品SKU
     *
     * @param sku    商品SKU
     * @param userId 操作人Id
     */
    void update(Sku sku, Long userId);

    /**
     * 批量设置商品占用库存
     *
     * @param skuIds     商品SKU
     * @param quantities 库存
     */
    void incrOrDecrOccupiedStock(List<Long> skuIds, List<Integer> quantities);

    /**
     * 设置商品库存
     *
     * @param quantity 库存
     * @param skuId    商品SKU
     * @param depotId  仓库ID
     */
    void incrOrDecrStock(@Param("skuId") Long skuId,
                         @Param("quantity") Integer quantity,
                         @Param("wareHouseId") Long depotId);
    
    /**
     * 商品取消订单,解冻库存,解冻销量(需同步到各分仓)
     *
     * @param skuId    SKU ID
     * @param quantity 占用库存
     */
    @Deprecated
    void decreaseOccupiedStockAndSaleVolumeOnCancel(long skuId, int quantity);

    /**
     * 商品支付成功(订单),加入占用库存,商品销量(需同步到各分仓)
     *
     * @param skuIds     SKU ID集合
     * @param quantities 库存列表
     */
    @Deprecated
    void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(List<Long> skuIds, List<Integer> quantities);

    /**
     * 商品发货,减少库存,解冻占用库存(需同步到各分仓)
     *
     * @param quantity 发货数量
     * @param skuId    SKU ID
     */
    @Deprecated
    void decreaseStockAndOccupiedOnSend(long skuId, int quantity);

    /**
     * 调用WMS接口,收货,增加次品库存,减少库存(需同步到各分仓)
     *
     * @param quantity 库存
     * @param skuId
     */
    @Deprecated
    void decrStockAndIncrDefectStockOnExchange(long skuId, int quantity);

    /**
     * 商品退货,增加库存(需同步到各分仓)
     *
     * @param quantity 库存
     * @param skuId    sku ID
     */
    @Deprecated
    void increaseStockOnRefundIfCanUse(long skuId, int quantity);

    /**
     * 批量导入商品时,商品批量减少(占用)库存(需同步到各分仓)
     *
     * @param skuIds     SKU ID列表
     * @param quantities 数量
     */
    @Deprecated
    void batchDecreaseStockAndOccupiedOnImport(List<Long> skuIds, List<Integer> quantities);

    /**
     * 加载图片到Sku对象中
     *
     * @param skus Sku对象
     */
    void loadImages(List<Sku> skus);

    /**
     * 构建商品详情
     *
     * @param sku Sku对象
     */
    void buildDetail(Sku sku);

    /**
     * 构建商品详情
     *
     * @param skuId    sku ID
     * @param userCant 兑换币类型
     * @return
     */
    Sku buildDetail(Long skuId, boolean userCant);

    /**
     * 通过商品编码,获取SKU信息
     *
     * @param code 商品编码
     * @return SKU信息
     */
    Sku getByCode(String code);

    /**
     * 校验商品是否为虚拟商品
     *
     * @param skuId
     * @return
     */
    boolean isVirtualProduct(Long skuId);

    /**
     * 批量清理SKU缓存
     *
     * @param skuIds SKU ID列表
     */
    void batchClearCachedSkus(List<Long> skuIds);

    /**
     * 批量获取SKU列表(含商品信息)
     *
     * @param skuIds     SKU ID列表
     * @param validation 是否对SKU进行检查
     * @return SKU列表
     */
    List<Sku> findSkuWithProdByIdIn(List<Long> skuIds, boolean validation);

    /**
     * 构建购物车SKU详情,需包含商品详情
     *
     * @param sku SKU
     */
    void buildCartSkuDetail(Sku sku);

    /**
     * 根据商品skuId列表,查询商品Cent、折扣信息
     *
     * @param skuIds SKU ID列表
     * @return 商品cent、折扣信息列表
     */
    List<SkuCentDiscountDto> findSkuCentAndDicountByIdIn(List<Long> skuIds);

}
