/*
 * Service for SKUs that adds business rules on top of SkuDao and the generic CrudService
 * operations. It builds SKU detail views by pulling product, supplier, brand, catalog, description
 * and image data from the other injected services, and attaches images to many SKUs with one query
 * per batch. Inserts reject duplicate codes and save images after the SKU. Updates remember the
 * previous prices whenever a price changes. Stock methods check their input before calling the
 * DAO, and the batch stock methods then delete the matching Redis cache entries.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Brand;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.SkuDao;
import com.fenletra.rocomall.service.IBrandService;
import com.fenletra.rocomall.service.IDescriptionService;
import com.fenletra.rocomall.service.IProductCatalogService;
import com.fenletra.rocomall.service.IProductImageService;
import com.fenletra.rocomall.service.IProductService;
import com.fenletra.rocomall.service.ISkuService;
import com.fenletra.rocomall.service.ISupplierService;
import com.fenletra.rocomall.service.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * SKU(单品/商品) 服务层实现类
 *
 */
@Service
public class SkuService extends CrudService<SkuDao, Sku> implements ISkuService {

    @Autowired
    private SkuDao skuDao;
    @Autowired
    private IDescriptionService descriptionService;
    @Autowired
    private IProductService productService;
    @Autowired
    private ISupplierService supplierService;
    @Autowired
    private IBrandService brandService;
    @Autowired
    private IProductImageService productImageService;
    @Autowired
    private IProductCatalogService productCatalogService;
    /**
     * Redis client, used here only to delete cached SKU entries after batch stock changes.
     */
    @Autowired
    private JedisTemplate jedisTemplate;

    public List<Sku> getByProductId(Long productId) {
        return skuDao.getByProductId(productId);
    }

    /**
     * Loads each id one at a time, in the given order, through the Spring proxy rather than this,
     * so any advice around getById still runs; duplicate ids give duplicate entries.
     */
    public List<Sku> findByIdIn(List<Long> ids) {
        List<Sku> skus = new ArrayList<>(ids.size());
        for (Long id : ids) {
            skus.add(getProxy().getById(id));
        }
        return skus;
    }

    /**
     * Null or empty input returns an empty list with no database call; otherwise a single DAO
     * query joins SKUs with their products.
     */
    public List<Sku> findSkuWithProdByIdIn(List<Long> skuIds, boolean isLoadSkuImg) {
        if (CollectionUtils.isEmpty(skuIds)) {
            return Collections.emptyList();
        }
        List<Sku> skuList = skuDao.findSkuWithProdByIdIn(skuIds);
        if (isLoadSkuImg) {
            loadImages(skuList);
        }
        return skuList;
    }

    /**
     * Fills a SKU for a full detail view. A null sku is ignored. Otherwise the SKU must carry a
     * product with an id, and the loaded product must carry a supplier. The brand is reloaded only
     * when one is set. If the product lookup returns null, the SKU keeps its original product.
     */
    public void buildDetail(Sku sku) {
        if (sku != null) {
            sku.setProductImages(productImageService.getBySkuId(sku.getId()));
            Product product = productService.getById(sku.getProduct().getId());
            if (product != null) {
                product.setSupplier(supplierService.getById(product.getSupplier().getId()));
                if (product.getBrand() != null) {
                    product.setBrand(brandService.getById(product.getBrand().getId()));
                }
                product.setCatalogs(productCatalogService.findCatalogByProductId(product.getId()));
                product.setDescription(descriptionService.findByProductId(product.getId()));
                product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
                sku.setProduct(product);
            }
        }
    }

    /**
     * 批量加载SKU图片(所属商品 和 自身)
     *
     * @param skuList list of sku
     */
    @Override
    public void loadImages(List<Sku> skuList) {
        if (!CollectionUtils.isEmpty(skuList)) {
            // Collects distinct product ids so one findByProductIdIn call serves the whole batch;
            // SKUs of products 7, 7 and 9 give [7, 9].
            List<Long> prodIds = Lists.newArrayList();
            for (Sku sku : skuList) {
                if (!prodIds.contains(sku.getProduct().getId())) {
                    prodIds.add(sku.getProduct().getId());
                }
            }
            List<ProductImage> prodImgList = productImageService.findByProductIdIn(prodIds);
            if (!CollectionUtils.isEmpty(prodImgList)) {
                // An image with no SKU is a product image and goes to the SKU's product; an image
                // tied to a SKU goes only to the SKU with that id.
                for (Sku sku : skuList) {
                    for (ProductImage prodImg : prodImgList) {
                        if (prodImg.getProduct().getId().equals(sku.getProduct().getId())) {
                            if (prodImg.getSku() == null) {
                                sku.getProduct().addImage(prodImg);
                            } else if (prodImg.getSku().getId().equals(sku.getId())) {
                                sku.addImage(prodImg);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取购物车sku详情,带有商品和商品图片
     *
     * @param sku sku
     */
    public void buildCartSkuDetail(Sku sku) {
        // Lighter variant of buildDetail for cart lines that skips brand, catalogs and
        // description; it has no null check, so sku and its product id must be present.
        sku.setProductImages(productImageService.getBySkuId(sku.getId()));
        Product product = productService.getById(sku.getProduct().getId());
        if (product != null) {
            product.setSupplier(supplierService.getById(product.getSupplier().getId()));
            product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
            sku.setProduct(product);
        }
    }

    /**
     * productId and attribute1 are always put, even when null, while attribute2 and attribute3 are
     * added only when not blank, so blank values leave those keys out of the map.
     */
    public Long getSkuIdByAttributes(Long productId, String attribute1, String attribute2, String attribute3) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", productId);
        params.put("attribute1", attribute1);
        if (StringUtils.isNotBlank(attribute2)) {
            params.put("attribute2", attribute2);
        }
        if (StringUtils.isNotBlank(attribute3)) {
            params.put("attribute3", attribute3);
        }
        return skuDao.getSkuIdByAttributes(params);
    }

    @Override
    public void insert(Sku sku) {
        // A code already held by any SKU aborts with a ServiceException before anything is
        // written.
        if (countByCode(sku.getCode()) > 0) {
            throw new ServiceException("SKU编码 " + sku.getCode() + " 已存在");
        }
        // A new SKU has no earlier price, so all four original-price fields start at zero.
        sku.setName(sku.getProductFullName());
        sku.setOrigCashAmt(0d);
        sku.setOrigCent(0d);
        sku.setOrigMergeCashAmt(0d);
        sku.setOrigMergeCent(0d);
        super.insert(sku);
        // Images are saved after the SKU so each can refer to it; display order follows list
        // position, so three images get orders 0, 1 and 2.
        if (sku.getProductImages() != null) {
            for (int i = 0; i < sku.getProductImages().size(); i++) {
                ProductImage productImage = sku.getProductImages().get(i);
                productImage.setSku(sku);
                productImage.setProduct(sku.getProduct());
                productImage.setDisplayOrder(i);
                productImageService.insert(productImage);
            }
        }
    }

    @Override
    public void update(Sku sku) {
        Sku oldSku = skuDao.getById(sku.getId());
        // If any of the four price values differs from the stored row, all four stored values
        // become the original prices; if none changed, the original-price fields are saved as the
        // caller supplied them.
        if (oldSku.getCashAmt() != sku.getCashAmt() || oldSku.getCent() != sku.getCent() ||
                oldSku.getMergeCashAmt() != sku.getMergeCashAmt() || oldSku.getMergeCent() != sku.getMergeCent()) {
            sku.setOrigCashAmt(oldSku.getCashAmt());
            sku.setOrigCent(oldSku.getCent());
            sku.setOrigMergeCashAmt(oldSku.getMergeCashAmt());
            sku.setOrigMergeCent(oldSku.getMergeCent());
        }
        super.update(sku);
        // A null image list leaves the stored images untouched; a non-null list, even an empty
        // one, is reconciled with them by batchUpdate.
        if (sku.getProductImages() != null) {
            List<ProductImage> oldProductImages = productImageService.getBySkuId(sku.getId());
            productImageService.batchUpdate(oldProductImages, sku.getProductImages(), sku.getProduct(), sku);
        }
    }

    @Override
    public void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(List<Long> skuIdList, List<Integer> quantityList) {
        // Does nothing unless both lists are non-empty and equal in length, pairing each quantity
        // with the SKU id at the same index; after the update, those SKUs' cache entries are
        // removed so later reads see the new stock.
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            skuDao.batchIncreaseOccupiedStockAndSaleVolumeOnPayed(skuIdList, quantityList);
            batchClearCachedSkus(skuIdList);
        }
    }

    @Override
    public void decreaseOccupiedStockAndSaleVolumeOnCancel(long skuId, int quantity) {
        // Zero or negative ids and quantities are silently ignored, as in the other single-SKU
        // stock methods.
        if (skuId > 0 && quantity > 0) {
            skuDao.decreaseOccupiedStockAndSaleVolumeOnCancel(skuId, quantity);
        }
    }

    @Override
    public void decreaseStockAndOccupiedOnSend(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            skuDao.decreaseStockAndOccupiedOnSend(skuId, quantity);
        }
    }

    @Override
    public void decrStockAndIncrDefectStockOnExchange(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            skuDao.decrStockAndIncrDefectStockOnExchange(skuId, quantity);
        }
    }

    @Override
    public void increaseStockOnRefundIfCanUse(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            skuDao.increaseStockOnRefundIfCanUse(skuId, quantity);
        }
    }

    @Override
    public void increaseDefectStockOnRefundIfCanotUse(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            skuDao.increaseDefectStockOnRefundIfCanotUse(skuId, quantity);
        }
    }

    @Override
    public void batchDecreaseStockAndOccupiedOnImport(List<Long> skuIdList, List<Integer> quantityList) {
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            skuDao.batchDecreaseStockAndOccupiedOnImport(skuIdList, quantityList);
            batchClearCachedSkus(skuIdList);
        }
    }

    /**
     * 批量清除已缓存的sku
     *
     * @param skuIdList sku id 列表
     */
    public void batchClearCachedSkus(List<Long> skuIdList) {
        // The prefix is the text between the single quotes, cache.sku., so SKU 42 maps to the key
        // cache.sku.42; all keys go to Redis in one del call.
        String skuCacheKeyPrev="'cache.sku.'+";
        skuCacheKeyPrev = StringUtils.substringBetween(skuCacheKeyPrev, "'");
        List<String> skuCacheKeyList = Lists.newArrayListWithExpectedSize(skuIdList.size());
        for (Long skuId : skuIdList) {
            skuCacheKeyList.add(skuCacheKeyPrev + skuId);
        }
        jedisTemplate.del(skuCacheKeyList.toArray(new String[skuCacheKeyList.size()]));
    }

    /**
     * Any positive count makes insert treat the code as taken.
     */
    public int countByCode(String code) {
        return skuDao.countByCode(code);
    }

    public void setListedActivityColumnsNull(Long id) {
        Sku sku = skuDao.getById(id);
        skuDao.setListedActivityColumnsNull(id);
    }

    /**
     * The count query runs first, and the page query runs only when rows exist past the page
     * offset. With 25 matches and a page size of 10, offset 20 runs the page query, while offset
     * 30 returns an empty page with the total still 25. Offset, page size and sort are written
     * into the caller's map.
     */
    public Page<Sku> adminSearchJoin(Map<String, Object> parameters, Pageable pageable) {
        Long total = skuDao.adminSearchTotalJoin(parameters);
        List<Sku> content;
        if (total > pageable.getOffset()) {
            parameters.put("offset", pageable.getOffset());
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("sort", pageable.getSort());
            content = skuDao.adminSearchJoin(parameters);
        } else {
            content = Collections.emptyList();
        }
        return new PageImpl<Sku>(content, pageable, total);
    }

    public List<Brand> findBrandsWhenSearchSkuPages(Map<String, Object> parameters) {
        return skuDao.findBrandsWhenSearchSkuPages(parameters);
    }

    /**
     * AopContext throws IllegalStateException unless proxy exposure is enabled, so findByIdIn
     * depends on that setting.
     */
    private SkuService getProxy() {
        return (SkuService) AopContext.currentProxy();
    }

    public Sku getByCode(String code) {
        return skuDao.getByCode(code);
    }
}
