package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProductImage;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品图片Dao
 */
@MyBatisRepository
public interface ProductImageDao extends CrudDao<ProductImage> {

    /**
     * 根据商品id获取所有商品图片
     *
     * @param productId 商品id
     * @return ProductImage list
     */
    List<ProductImage> getByProductId(Long productId);

    /**
     * 获得多个商品的图片信息.
     *
     * @param productIdList 商品id集合
     * @return 图片信息
     */
    List<ProductImage> findByProductIdIn(List<Long> productIdList);

    /**
     * 根据商品id获取商品主图
     *
     * @param productId 商品id
     * @return ProductImage list
     */
    List<ProductImage> getProductPrimaryImages(Long productId);

    /**
     * 获取商品或规格图片
     *
     * @param productId 商品ID
     * @param skuId     规格ID
     * @return 图片列表
     */
    List<ProductImage> getProdSkuImgListWithPrimaryImag(@Param("prodId") Long productId, @Param("skuId") Long skuId);

    /**
     * 获取商品的所有图片
     * @param prodIds 商品ID
     * @return 所有图片列表
     */
    List<ProductImage> findProductsAllImg(List<Long> prodIds);

    // 获取sku的图片列表
    List<ProductImage> getBySkuId(Long skuId);
}
