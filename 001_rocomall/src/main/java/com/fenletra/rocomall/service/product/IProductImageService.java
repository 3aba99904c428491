package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;

import java.util.List;

/**
 * 商品图片表(ProductImage)接口
 *
 */
public interface IProductImageService extends IBaseService<ProductImage> {

    /**
     * 通过SKU ID,获取图片列表
     *
     * @param skuId SKU ID
     * @return 图片列表
     */
    List<ProductImage> getBySkuId(Long skuId);

    /**
     * Returns the primary images of a product by product ID.
     */
    List<ProductImage> getProductPrimaryImages(Long id);

    /**
     * 批量更新图片列表
     *
     * @param images    新图片列表
     * @param oldImages 老图片列表
     * @param product   商品
     */
    void batchUpdate(List<ProductImage> images, List<ProductImage> oldImages, Product product);

    /**
     * 批量更新图片列表
     *
     * @param images    新图片列表
     * @param oldImages 老图片列表
     * @param product   商品
     * @param sku       sku
     */
    void batchUpdate(List<ProductImage> images, List<ProductImage> oldImages, Product product, Sku sku);

    /**
     * 根据商品ID列表,取图片集合
     *
     * @param productIds 商品ID列表
     * @return 商品图片列表
     */
    List<ProductImage> findByProductIdIn(List<Long> productIds);
}
