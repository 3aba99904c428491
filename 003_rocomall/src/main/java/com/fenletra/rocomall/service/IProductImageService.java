package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;

import java.util.List;

public interface IProductImageService extends IBaseService<ProductImage> {

	List<ProductImage> getBySkuId(Long skuId);

    List<ProductImage> getProductPrimaryImages(Long productId);


    /**
     * 商品编辑修改,批量修改
     *
     * @param addImages addImages
     * @param updateImages updateImages
     * @param product product
     */
    void batchUpdate(List<ProductImage> addImages, List<ProductImage> updateImages, Product product);

    /**
     * 商品编辑修改,批量修改,关联到指定sku
     *
     * @param addImages addImages
     * @param updateImages updateImages
     * @param product product
     * @param sku sku
     */
    void batchUpdate(List<ProductImage> addImages, List<ProductImage> updateImages, Product product, Sku sku);


    /**
     * 查询产品对应的批量图片
     * @param productIds 产品id
     * @return List<ProductImage>
     */
    List<ProductImage> findByProductIdIn(List<Long> productIds);
}
