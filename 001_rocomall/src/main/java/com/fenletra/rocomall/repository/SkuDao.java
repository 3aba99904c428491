package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Sku;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 商品SKU属性Dao
 */
@MyBatisRepository
public interface SkuDao extends CrudDao<Sku> {

    /**
     * Listed SKUs joined with their products. This can be a large result.
     */
    List<Sku> findAllListedSkuWithProd();

    /**
     * Every SKU of one product, or an empty list.
     */
    List<Sku> getByProductId(Long productId);

    /**
     * Joined with product data. Unlike findByIdIn, product fields are filled in.
     */
    List<Sku> findSkuWithProdByIdIn(List<Long> skuIds);

    /**
     * Plain SKU rows for the ids. The order of results is not tied to the order of the input.
     */
    List<Sku> findByIdIn(List<Long> skuIds);

    /**
     * Returns a count, and a value above zero means the code is already taken.
     */
    int countByCode(String code);

    /**
     * Resolves attribute values to a single SKU id. The result is null when no SKU matches.
     */
    Long getSkuIdByAttributes(Map<String, Object> paramMap);

    /**
     * Each map is one row of column names and values from the mapped SQL.
     */
    List<Map<String,Object>> findSkuCentAndDicountByIdIn(List<Long> skuIdList);

    //增减sku占用库存
    void incrOrDecrOccupiedStock(@Param("skuIdList") List<Long> skuIdList,
                                 @Param("qtyList") List<Integer> qtyList);

    //增减sku真实库存
    void incrOrDecrStock(@Param("skuId") Long skuId, @Param("quantity") Integer quantity, @Param("wareHouseId") Long wareHouseId);

    /***
     * 支付订单确认后, 占用库存增加以及销售量增加
     * @param skuIdList sku编码列表
     * @param quantityList 数量列表
     */
    @Deprecated
    void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(@Param("skuIdList") List<Long> skuIdList,
                                                        @Param("quantityList") List<Integer> quantityList);

    /***
     * 发货后,sku库存以及占用库存减少
     * @param skuId sku编码
     * @param quantity 数量
     */
    @Deprecated
    void decreaseStockAndOccupiedOnSend(@Param("skuId") long skuId, @Param("quantity") int quantity);

    /***
     * 取消订单后,占用库存以及销售量减少
     * @param skuId sku编码
     * @param quantity 数量
     */
    @Deprecated
    void decreaseOccupiedStockAndSaleVolumeOnCancel(@Param("skuId") long skuId, @Param("quantity") int quantity);


    /**
     * 换货后,库存减少,不良品库存增加
     * @param skuId sku编码
     * @param quantity 数量
     */
    @Deprecated
    void decrStockAndIncrDefectStockOnExchange(@Param("skuId") long skuId, @Param("quantity") int quantity);



    /**
     * 退货后,若商品可用则增加库存
     * @param skuId sku编码
     * @param quantity 退货数量
     */
    @Deprecated
    void increaseStockOnRefundIfCanUse(@Param("skuId") long skuId, @Param("quantity") int quantity);

    /**
     * 导入外部单据后, 库存以及占用库存减少
     * @param skuIdList 规格id列表
     * @param quantityList 数量列表
     */
    @Deprecated
    void batchDecreaseStockAndOccupiedOnImport(@Param("skuIdList") List<Long> skuIdList,
                                               @Param("quantityList") List<Integer> quantityList);

    /**
     * Clears the activity columns on one SKU, identified by id.
     */
    void setListedActivityColumnsNull(Long id);

    /**
     * Admin search with joins. adminSearchTotalJoin must receive the same map for the page count.
     */
    List<Sku> adminSearchJoin(Map<String, Object> params);

    /**
     * Total count that goes with adminSearchJoin, using the same filter map.
     */
    Long adminSearchTotalJoin(Map<String, Object> params);

    /**
     * 根据编码查询
     * @param code
     * @return
     */
    Sku getByCode(String code);

    /***
     * 根据skuId查询包含商品信息
     * @param skuId
     * @return
     */
    Sku findSkuWithProdBySkuId(Long skuId);
}
