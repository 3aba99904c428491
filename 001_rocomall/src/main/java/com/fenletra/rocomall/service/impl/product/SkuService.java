/*
 * Service for product SKUs that reads SKUs with their product, images, catalogs and price data,
 * writes SKUs with their images and price history, and changes stock counters through the
 * inherited entityDao. Read methods fetch SKUs first and then fill in related data: loadImages
 * does it with one batched image query, and buildDetail and buildCartSkuDetail do it with one
 * lookup per related entity. insert and update keep SKU rows, SKU images and price history in
 * step. Stock methods pass changes to the DAO only when their guards accept the input, and some of
 * them then delete the Redis cache keys for the affected SKUs.
 */
package com.fenletra.rocomall.service.impl.product;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.dto.SkuCentDiscountDto;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.PriceHistory;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductCatalog;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.SkuDao;
import com.fenletra.rocomall.service.product.IBrandService;
import com.fenletra.rocomall.service.product.IDescriptionService;
import com.fenletra.rocomall.service.product.IPriceHistoryService;
import com.fenletra.rocomall.service.product.IProductCatalogService;
import com.fenletra.rocomall.service.product.IProductImageService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.service.product.ISupplierService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SkuService extends CrudService<SkuDao, Sku> implements ISkuService {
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
    @Autowired
    private JedisTemplate jedisTemplate;
    /**
     * The concrete ProductCatalogService is used only for findAll over every product–catalog link,
     * while the interface field is used for per-product catalog lookups.
     */
    @Autowired
    private ProductCatalogService prodCataService;
    @Autowired
    private IPriceHistoryService priceHistoryService;

    @Override
    public List<Sku> findAllListedSkuWithProdCatalogAndImgs() {
        // Nothing further is loaded when no SKU is returned, so the empty or null result comes
        // back unchanged.
        List<Sku> skuList = entityDao.findAllListedSkuWithProd();
        if(CollectionUtils.isEmpty(skuList))
            return skuList;

        loadImages(skuList);

        List<ProductCatalog> allProdCatalog = prodCataService.findAll();
        // Groups every product–catalog link by product id, so each SKU's catalogs are found
        // without a query per SKU. Each Catalog built here carries only its id.
        ListMultimap<Long, Catalog> multimap = ArrayListMultimap.create();
        for(ProductCatalog prodCata : allProdCatalog) {
            multimap.put(prodCata.getProductId(), new Catalog(prodCata.getCatalogId()));
        }
        for(Sku sku : skuList) {
            // ArrayListMultimap.get returns an empty list, not null, for a product that has no
            // catalog link.
            sku.getProduct().setCatalogs(multimap.get(sku.getProduct().getId()));
        }
        return skuList;
    }


    public List<Sku> getByProductId(Long productId) {
        return entityDao.getByProductId(productId);
    }

    public List<Sku> findByIdIn(List<Long> ids) {
        // loop id-list , load cached skus
        List<Sku> skus = new ArrayList<>(ids.size());
        // One getById call per id, so the result has the same order and size as ids, and duplicate
        // ids give repeated entries.
        for (Long id : ids) {
            skus.add(getById(id));
        }
        return skus;
    }

    @Override
    public List<Sku> findSkuWithProdByIdIn(List<Long> skuIds, boolean isLoadSkuImg) {
        // An empty or null id list returns an immutable empty list without calling the DAO.
        if(CollectionUtils.isEmpty(skuIds))
            return Collections.emptyList();
        List<Sku> skuList = entityDao.findSkuWithProdByIdIn(skuIds);
        if(isLoadSkuImg) {
            loadImages(skuList);
        }
        return skuList;
    }

    @Override
    public Sku buildDetail(Long skuId, boolean isLoadImg) {
        // A null id returns null. An id that matches no row also returns null, because images load
        // only when a SKU was found.
        if (skuId == null) {
            return null;
        }
        Sku sku = entityDao.findSkuWithProdBySkuId(skuId);
        if (isLoadImg && sku != null) {
            loadImages(Collections.singletonList(sku));
        }
        return sku;
    }

    @Override
    public void buildDetail(Sku sku) {
        // Replaces the SKU's product with a freshly loaded copy and fills its supplier, brand
        // (only when one is set), catalogs, description and primary images. If the product is not
        // found, the SKU keeps the product it already had.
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

    @Override
    public void loadImages(List<Sku> skuList) {
        if(CollectionUtils.isEmpty(skuList))
            return;

        // Collects the distinct product ids so that one findByProductIdIn query covers every SKU.
        List<Long> prodIds = Lists.newArrayList();
        for(Sku sku : skuList) {
            if(!prodIds.contains(sku.getProduct().getId()))
                prodIds.add(sku.getProduct().getId());
        }

        List<ProductImage> prodImgList = productImageService.findByProductIdIn(prodIds);
        if(CollectionUtils.isEmpty(prodImgList))
            return;

        // 避免循环中数据库访问
        for(Sku sku : skuList) {
            for (ProductImage prodImg : prodImgList) {
                // Only images of the SKU's own product are considered. An image with no SKU counts
                // as a product-level image; an image tied to a SKU goes only to the SKU with the
                // same id.
                if(prodImg.getProduct().getId().equals(sku.getProduct().getId())) {
                    if(prodImg.getSku() == null) {
                        sku.getProduct().addImage(prodImg);
                    }
                    else {
                        // skuId equals
                        if(prodImg.getSku().getId().equals(sku.getId()))
                            sku.addImage(prodImg);
                    }
                }
            }
        }
    }

    /**
     * Just for cart, build sku detail
     * @param sku
     */
    @Override
    public void buildCartSkuDetail(Sku sku) {
        // A lighter form of buildDetail(Sku) that loads only the SKU images, the supplier and the
        // product's primary images. The SKU must not be null.
        sku.setProductImages(productImageService.getBySkuId(sku.getId()));
        Product product = productService.getById(sku.getProduct().getId());
        if (product != null) {
            product.setSupplier(supplierService.getById(product.getSupplier().getId()));
            product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
            sku.setProduct(product);
        }
    }

    @Override
    public List<SkuCentDiscountDto> findSkuCentAndDicountByIdIn(List<Long> skuIds) {
        if(CollectionUtils.isEmpty(skuIds))
            return Collections.emptyList();
        List<SkuCentDiscountDto> skuCentDiscDtoList = Lists.newArrayList();
        List<Map<String, Object>> mapList = entityDao.findSkuCentAndDicountByIdIn(skuIds);
        Integer id;
        Integer cent;
        for(Map<String, Object> rowItem : mapList) {
            // Each row must hold an Integer id and a BigDecimal cent. intValue drops any
            // fractional part, so 12.9 becomes 12.
            id = (Integer) rowItem.get("id");
            cent = ((BigDecimal) rowItem.get("cent")).intValue();
            SkuCentDiscountDto centDiscountDto = new SkuCentDiscountDto();
            centDiscountDto.setSkuId(id);
            centDiscountDto.setCent(cent);
            skuCentDiscDtoList.add(centDiscountDto);
        }
        return skuCentDiscDtoList;
    }

    @Override
    public Long getSkuIdByAttributes(Long productId, String attribute1, String attribute2, String attribute3) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("attribute1", attribute1);
        // attribute1 is always put, even when blank or null, while attribute2 and attribute3 are
        // put only when not blank, so the query sees those keys as absent.
        if (StringUtils.isNotBlank(attribute2)) {
            params.put("attribute2", attribute2);
        }
        if (StringUtils.isNotBlank(attribute3)) {
            params.put("attribute3", attribute3);
        }
        return entityDao.getSkuIdByAttributes(params);
    }

    @Override
    public void insert(Sku sku) {
        // A SKU code must be unique, so an existing code stops the insert with a ServiceException
        // before anything is written.
        if (countByCode(sku.getCode()) > 0) {
            throw new ServiceException("SKU编码 " + sku.getCode() + " 已存在");
        }
        // A new SKU takes its name from the product's full name and starts with all four orig*
        // price fields at zero.
        sku.setName(sku.getProductFullName());
        sku.setOrigCashAmt(0.0);
        sku.setOrigCent(0);
        sku.setOrigMergeCashAmt(0.0);
        sku.setOrigMergeCent(0.0);
        super.insert(sku);

        if (sku.getProductImages() != null) {
            // Images with a blank path are skipped, but displayOrder still takes the list index.
            // For paths "a", "", "c", the two saved images get orders 0 and 2.
            for (int i = 0; i < sku.getProductImages().size(); i++) {
                ProductImage productImage = sku.getProductImages().get(i);
                if (!StringUtils.isBlank(productImage.getPath())) {
                    productImage.setSku(sku);
                    productImage.setProduct(sku.getProduct());
                    productImage.setDisplayOrder(i);
                    productImage.setImageType(ProductImage.ImageType.SKU);
                    productImageService.insert(productImage);
                }
            }
        }
    }

    @Override
    public void update(Sku sku, Long userId) {
        // Without an id there is no stored SKU to compare with, so no price history is written and
        // the orig* fields are left as given.
        if (sku.getId() != null) {
            Sku oldSku = super.getById(sku.getId());
            if (oldSku.getCashAmt() != sku.getCashAmt()
                    || oldSku.getCent() != sku.getCent()
                    || oldSku.getMergeCashAmt() != sku.getMergeCashAmt()
                    || oldSku.getMergeCent() != sku.getMergeCent()) {
                // When any of the four prices changes, the stored prices become the orig* values
                // and are also written to price history together with the acting userId.
                sku.setOrigCashAmt(oldSku.getCashAmt());
                sku.setOrigCent(oldSku.getCent());
                sku.setOrigMergeCashAmt(oldSku.getMergeCashAmt());
                sku.setOrigMergeCent(oldSku.getMergeCent());
                this.insertPriceHistory(oldSku, userId);
            }
        }
        // Blank attributes are stored as null, which matches how getSkuIdByAttributes leaves blank
        // attributes out of its lookup.
        sku.setAttribute1(StringUtils.trimToNull(sku.getAttribute1()));
        sku.setAttribute2(StringUtils.trimToNull(sku.getAttribute2()));
        sku.setAttribute3(StringUtils.trimToNull(sku.getAttribute3()));
        super.update(sku);
        if (sku.getProductImages() != null) {

            // The stored images are loaded before batchUpdate so it can match them against the
            // submitted list. A null image list leaves the images unchanged.
            List<ProductImage> oldProductImages = productImageService.getBySkuId(sku.getId());
            productImageService.batchUpdate(oldProductImages, sku.getProductImages(), sku.getProduct(), sku);
        }
    }

    /**
     * Takes the SKU as it was before the update, so each history row holds the old prices and the
     * time of the change.
     */
    private void insertPriceHistory(Sku sku, Long userId) {
        PriceHistory price = new PriceHistory();
        price.setUserId(userId);
        price.setCashAmt(sku.getCashAmt());
        price.setCent(sku.getCent());
        price.setMergeCashAmt(sku.getMergeCashAmt());
        price.setMergeCent(sku.getMergeCent());
        price.setTime(new Date());
        price.setSkuId(sku.getId());
        priceHistoryService.insert(price);
    }

    @Override
    public void incrOrDecrOccupiedStock(List<Long> skuIdList, List<Integer> qtyList) {
        // The DAO gets the two lists in parallel by index, so null, empty or unequal-length lists
        // make the call do nothing.
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(qtyList) && skuIdList.size() == qtyList.size())
            entityDao.incrOrDecrOccupiedStock(skuIdList, qtyList);
    }

    /**
     * update sku stock by waresHouse
     * param quantity: 出库为负值, 入库为正数
     */
    @Override
    public void incrOrDecrStock(@Param("skuId") Long skuId,
                       @Param("quantity") Integer quantity,
                       @Param("wareHouseId") Long dictWareHouseId) {
        // Requires a positive skuId and a non-zero quantity. A negative quantity takes stock out
        // and a positive one puts stock in, at the given warehouse.
        if (skuId != null && skuId > 0 && quantity != null && quantity != 0) {
            entityDao.incrOrDecrStock(skuId, quantity, dictWareHouseId);
        }
    }

    /**
     * Increase occupied stock and sold volume when user payed.
     *
     * @param skuIdList
     * @param quantityList
     */
    @Deprecated
    @Override
    public void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(List<Long> skuIdList, List<Integer> quantityList) {
        // After the batch DB update, the cached entries of the same SKUs are deleted.
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            entityDao.batchIncreaseOccupiedStockAndSaleVolumeOnPayed(skuIdList, quantityList);
            batchClearCachedSkus(skuIdList);
        }
    }

    /**
     * 订单取消时，将占用库存和销量退回
     *
     * @param skuId
     * @param quantity
     */
    @Deprecated
    @Override
    public void decreaseOccupiedStockAndSaleVolumeOnCancel(long skuId, int quantity) {
        // The single-SKU counters require a positive id and a positive quantity, and unlike the
        // batch methods they do not clear the cache.
        if (skuId > 0 && quantity > 0)
            entityDao.decreaseOccupiedStockAndSaleVolumeOnCancel(skuId, quantity);
    }

    @Deprecated
    @Override
    public void decreaseStockAndOccupiedOnSend(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0)
            entityDao.decreaseStockAndOccupiedOnSend(skuId, quantity);
    }

    /**
     * 交换单：Decrement the stock of the original product;  Increase the defect stock of the original product
     */
    @Deprecated
    @Override
    public void decrStockAndIncrDefectStockOnExchange(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0)
            entityDao.decrStockAndIncrDefectStockOnExchange(skuId, quantity);
    }

    /**
     * 退货单退货后，product.stock still can sale after refund
     *
     * @param skuId
     * @param quantity
     */
    @Deprecated
    @Override
    public void increaseStockOnRefundIfCanUse(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0)
            entityDao.increaseStockOnRefundIfCanUse(skuId, quantity);
    }

    /**
     * 导入单：Decrement the stock and occupied volume of the original product;
     */
    @Deprecated
    @Override
    public void batchDecreaseStockAndOccupiedOnImport(List<Long> skuIdList, List<Integer> quantityList) {
        // Same guard and cache clearing as batchIncreaseOccupiedStockAndSaleVolumeOnPayed.
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            entityDao.batchDecreaseStockAndOccupiedOnImport(skuIdList, quantityList);
            batchClearCachedSkus(skuIdList);
        }
    }

    @Override
    public void batchClearCachedSkus(List<Long> skuIdList) {
        // substringBetween takes the text between the single quotes, "cache.sku.", so SKU 42 maps
        // to the key "cache.sku.42". All keys are removed in one del call.
        String skuCacheKeyPrev = "'cache.sku.'+";
        skuCacheKeyPrev = StringUtils.substringBetween(skuCacheKeyPrev, "'");
        List<String> skuCacheKeyList = Lists.newArrayListWithExpectedSize(skuIdList.size());
        for(Long skuId : skuIdList) {
            skuCacheKeyList.add(skuCacheKeyPrev + skuId);
        }
        jedisTemplate.del(skuCacheKeyList.toArray(new String[0]));
    }

    public int countByCode(String code) {
        return entityDao.countByCode(code);
    }

    public void setListedActivityColumnsNull(Long id) {
        Sku sku = super.getById(id);
        entityDao.setListedActivityColumnsNull(id);
    }

    public Page<Sku> adminSearchJoin(Map<String, Object> parameters, Pageable pageable) {
        Long total = entityDao.adminSearchTotalJoin(parameters);
        List<Sku> content;
        // The rows query runs only when the offset is below the total. With total 25 and page size
        // 10, offset 20 fetches rows, while offset 30 gives an empty page that still reports total
        // 25.
        if(total > pageable.getOffset()) {
            // The offset, page size and sort are added to the caller's map, so that map is changed
            // in place.
            parameters.put("offset", pageable.getOffset());
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("sort", pageable.getSort());
            content = entityDao.adminSearchJoin(parameters);
        }
        else {
            content = Collections.emptyList();
        }
        return new PageImpl<Sku>(content, pageable, total);
    }

    private SkuService getProxy() {
        return (SkuService) AopContext.currentProxy();
    }

    @Override
    public Sku getByCode(String code) {
        return entityDao.getByCode(code);
    }

    @Override
    public boolean isVirtualProduct(Long skuId) {
        // Returns false when no SKU has this id. Otherwise the answer is the visual flag of the
        // SKU's product.
        Sku sku = super.getById(skuId);
        // visual is true when the product type is virtual
        return sku != null && productService.getById(sku.getProduct().getId()).getVisual() == true;
    }
}
