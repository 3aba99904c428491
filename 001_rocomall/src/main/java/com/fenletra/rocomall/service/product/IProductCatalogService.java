package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.ProductCatalog;

import java.util.List;

/**
 * 商品类目维护(ProductCatalog)接口
 *
 */
public interface IProductCatalogService extends IBaseService<ProductCatalog> {
    /**
     * 根据商品ID和类目ID，删除商品与类目的维护信息
     *
     * @param productId 商品ID
     * @param catalogId 类目ID
     */
    void deleteByProductIdAndCatalogId(Long productId, Long catalogId);

    /**
     * 查询商品与类目的维护信息
     *
     * @param productId 商品ID
     * @return 维护信息ID列表
     */
    List<Long> findCatalogIdsByProductId(Long productId);

    /**
     * 通过商品ID,查询商品所属的类目信息
     *
     * @param productId 商品ID
     * @return 类目列表
     */
    List<Catalog> findCatalogByProductId(Long productId);

    /**
     * 维护商品与类目的关联关系
     *
     * @param productId 商品ID
     * @param catalogId 类目ID
     */
    void insert(Long productId, Long catalogId);

    /**
     * 根据商品ID，删除商品与类目的维护信息
     *
     * @param productId 商品ID
     */
    void deleteByProductId(Long productId);
}
