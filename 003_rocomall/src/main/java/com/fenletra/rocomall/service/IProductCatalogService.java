package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.ProductCatalog;

import java.util.List;

public interface IProductCatalogService extends IBaseService<ProductCatalog> {

	/**
	 * Removes a single product-catalog link; other links of that product stay.
	 */
	public  void deleteByProductIdAndCatalogId(Long product_id,Long catalog_id);
	
	public  List<Long> findCatalogIdsByProductId(Long productId);


    /**
     * 查询商品品类
     *
     * @param productId 商品id
     * @return 商品品类
     */
    List<Catalog> findCatalogByProductId(Long productId);


    /**
     * 插入商品和品类对应关系
     *
     * @param productId 商品id
     * @param catalogId 品类id
     */
    void insert(Long productId, Long catalogId);

    /**
     * 根据商品id删除
     *
     * @param id 商品id
     */
    void deleteByProductId(Long id);
}
