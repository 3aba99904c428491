package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.ProdSKUMeta;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.SkuMeta;

/**
 * SKU属性值表(SkuMeta)接口
 *
 */
public interface ISkuMetaService extends IBaseService<SkuMeta> {
    /**
     * 通过商品ID,查询sku
     *
     * @param id 商品ID
     * @return sku
     */
    SkuMeta getByProductId(Long id);

    /**
     * 通过商品ID,查询sku
     *
     * @param productId 商品ID
     * @return sku
     */
    SkuMeta getByProductIdAndDictMeta(Long productId);

    /**
     * 查询SKU属性列表
     *
     * @param sku SKU
     * @return SKU属性列表
     */
    ProdSKUMeta getProdSkuMetas(Sku sku);
}
