/*
 * Maintains the link rows between products and catalogs: it adds and deletes single links, deletes
 * every link of a product, and lists a product's catalog ids or the catalogs themselves. Each link
 * is built as a ProductCatalog of product id and catalog id before it reaches the DAO. Full
 * catalogs are loaded one at a time through CatalogDao.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.ProductCatalog;
import com.fenletra.rocomall.repository.CatalogDao;
import com.fenletra.rocomall.repository.ProductCatalogDao;
import com.fenletra.rocomall.service.product.IProductCatalogService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品与分类的关系
 */
@Service
public class ProductCatalogService extends CrudService<ProductCatalogDao, ProductCatalog> implements IProductCatalogService {

    @Autowired
    private CatalogDao catalogDao;

    /**
     * 根据商品id和分类id删除商品分类
     */
    @Override
    public void deleteByProductIdAndCatalogId(Long productId, Long catalogId) {
        // The two ids are wrapped in one ProductCatalog so the DAO receives both keys as a single
        // parameter.
        entityDao.deleteByProductIdAndCatalogId(new ProductCatalog(productId, catalogId));
    }

    /**
     * 根据商品id获取所属的分类id
     */
    @Override
    public List<Long> findCatalogIdsByProductId(Long productId) {
        return entityDao.findCatalogIdsByProductId(productId);
    }

    /**
     * 根据商品id获取所属的分类，跳过已不存在的分类
     */
    @Override
    public List<Catalog> findCatalogByProductId(Long productId) {
        // This runs one catalog query per id. Ids whose catalog no longer exists are dropped, so
        // the result can be shorter than the id list and keeps its order. Example: ids [3, 7] with
        // catalog 7 deleted give only catalog 3.
        List<Long> ids = entityDao.findCatalogIdsByProductId(productId);
        List<Catalog> catalogs = new ArrayList<Catalog>(ids.size());
        for (Long id : ids) {
            Catalog catalog = catalogDao.getById(id);
            if (catalog != null) {
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

    /**
     * 添加商品与分类的关系
     */
    @Override
    public void insert(Long productId, Long catalogId) {
        // Goes through the inherited insert, so whatever CrudService does on insert also applies
        // to these links.
        super.insert(new ProductCatalog(productId, catalogId));
    }

    /**
     * 根据商品id删除商品分类
     */
    @Override
    public void deleteByProductId(Long productId) {
        entityDao.deleteByProductId(productId);
    }
}
