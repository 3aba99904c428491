/*
 * Manages the link rows between products and catalogs. Each method either wraps a product id and a
 * catalog id in a ProductCatalog or passes the product id straight to ProductCatalogDao.
 * findCatalogByProductId resolves the linked ids to Catalog objects through ICatalogService.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.ProductCatalog;
import com.fenletra.rocomall.repository.ProductCatalogDao;
import com.fenletra.rocomall.service.ICatalogService;
import com.fenletra.rocomall.service.IProductCatalogService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品与分类的关系
 */
@Service
public class ProductCatalogService extends CrudService<ProductCatalogDao, ProductCatalog> implements IProductCatalogService{

    @Autowired
    private ICatalogService catalogService;
    /**
     * 添加商品与分类的关系
     *
     * @param productId 商品id
     * @param catalogId 分类id
     */
    @Override
    public void insert(Long productId, Long catalogId) {
        ProductCatalog pc = new ProductCatalog(productId, catalogId);
        super.insert(pc);
    }

    /**
     * 根据商品id删除商品分类
     *
     * @param productId 商品id
     */
    @Override
    public void deleteByProductId(Long productId){
        // Removes every catalog link of the product in a single DAO call.
        entityDao.deleteByProductId(productId);
    }

    /**
     * 根据商品id和catalogId删除商品分类
     *
     * @param productId 商品id
     * @param catalogId 分类id
     */
    @Override
    public void deleteByProductIdAndCatalogId(Long productId, Long catalogId) {
        // The DAO call takes one ProductCatalog, so both ids travel in a single object.
        ProductCatalog productCatalog = new ProductCatalog(productId, catalogId);
        entityDao.deleteByProductIdAndCatalogId(productCatalog);
    }

    /**
     * 根据productId获取所属的分类id
     *
     * @param productId   商品id
     * @return
     */
    @Override
    public List<Long> findCatalogIdsByProductId(Long productId) {
        return entityDao.findCatalogIdsByProductId(productId);
    }

    /**
     * 根据productId获取所属的分类
     *
     * @param productId 商品id
     * @return
     */
    @Override
    public List<Catalog> findCatalogByProductId(Long productId) {
        List<Long> ids = entityDao.findCatalogIdsByProductId(productId);
        List<Catalog> catalogs = new ArrayList<Catalog>(ids.size());
        // Ids are resolved one by one through the catalog service, in DAO order. Ids for which
        // getById returns null are left out, so the result can be shorter than the id list.
        for(Long id : ids){
            Catalog catalog = catalogService.getById(id);
            if(null != catalog){
                catalogs.add(catalogService.getById(id));
            }
        }
        return catalogs;
    }
}
