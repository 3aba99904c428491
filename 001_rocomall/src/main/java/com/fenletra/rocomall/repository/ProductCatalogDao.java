/*
 * Product-to-catalog link rows over CrudDao: removes a product's links or one product-catalog
 * pair, and lists a product's catalog ids.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProductCatalog;

import java.util.List;

/**
 * 商品与商品分类的中间表Dao
 */
@MyBatisRepository
public interface ProductCatalogDao extends CrudDao<ProductCatalog> {

    void deleteByProductId(Long productId);

    void deleteByProductIdAndCatalogId(ProductCatalog prodCatalog);

    List<Long> findCatalogIdsByProductId(Long productId);

}
