/*
 * Reads SKUs with their products and attaches images, catalog ids, suppliers, brands and
 * descriptions taken from the other product services. It also handles SKU creation and update,
 * including price-change history and the SKU's own images, and runs stock counter updates through
 * the DAO. Where a batch DAO update changes SKU rows, it deletes the matching Redis entries. The
 * listing and detail methods all rely on loadImages to split one batch image query between
 * product-level and SKU-level images. For page searches the row query is skipped when the total
 * count shows the page is empty.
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
     * The concrete catalog service is used only to read every product-catalog link at once for the
     * listing method.
     */
    @Autowired
    private ProductCatalogService prodCataService;
    @Autowired
    private IPriceHistoryService priceHistoryService;

    @Override
    public List<Sku> findAllListedSkuWithProdCatalogAndImgs() {
        List<Sku> skuList = entityDao.findAllListedSkuWithProd();
        if (!CollectionUtils.isEmpty(skuList)) {
            loadImages(skuList);//加载图片
            // All links are read in one call and grouped in memory instead of querying per
            // product.
            List<ProductCatalog> allProdCatalog = prodCataService.findAll();//加载商品所在分类信息
            ListMultimap<Long, Catalog> prodMutiCataIdMap = ArrayListMultimap.create();
            for (ProductCatalog prodCata : allProdCatalog) {
                // Each Catalog holds only its id, which is enough for callers that just need to
                // know which catalogs a product is in.
                prodMutiCataIdMap.put(prodCata.getProductId(), new Catalog(prodCata.getCatalogId()));
            }
            for (Sku sku : skuList) {
                // The multimap returns an empty list, not null, for products with no catalog link,
                // so every product gets a non-null catalog list.
                sku.getProduct().setCatalogs(prodMutiCataIdMap.get(sku.getProduct().getId()));

            }
        }
        return skuList;
    }

    @Override
    public List<Sku> getByProductId(Long productId) {
        return entityDao.getByProductId(productId);
    }

    @Override
    public List<Sku> findByIdIn(List<Long> ids) {
        // Results keep the order of the ids, with one getById lookup per id.
        List<Sku> skus = new ArrayList<>(ids.size());
        for (Long id : ids) {
            skus.add(this.getById(id));
        }
        return skus;
    }

    @Override
    public List<Sku> findSkuWithProdByIdIn(List<Long> skuIds, boolean isLoadSkuImg) {
        // A null or empty id list returns an immutable empty list without calling the DAO.
        if (CollectionUtils.isEmpty(skuIds)) {
            return Collections.emptyList();
        }
        List<Sku> skuList = entityDao.findSkuWithProdByIdIn(skuIds);
        if (isLoadSkuImg) {
            this.loadImages(skuList);
        }
        return skuList;
    }

    @Override
    public Sku buildDetail(Long skuId, boolean isLoadImg) {
        if (skuId == null) {
            return null;
        }
        Sku sku = entityDao.findSkuWithProdBySkuId(skuId);
        // Images are loaded only when a SKU was found, so an unknown id returns null either way.
        if (isLoadImg && sku != null) {
            this.loadImages(Collections.singletonList(sku));
        }
        return sku;
    }

    @Override
    public void buildDetail(Sku sku) {
        if (sku != null) {
            sku.setProductImages(productImageService.getBySkuId(sku.getId()));
            // The product is re-read by id and replaces the SKU's own product reference. If it is
            // not found, the SKU keeps the product it came with.
            Product product = productService.getById(sku.getProduct().getId());
            if (product != null) {
                // The supplier is always reloaded, so the product must carry a supplier with an
                // id. Brand is optional and reloaded only when present.
                product.setSupplier(supplierService.getById(product.getSupplier().getId()));
                if(product.getBrand()!=null){
                    product.setBrand(brandService.getById(product.getBrand().getId()));
                }
                product.setCatalogs(productCatalogService.findCatalogByProductId(product.getId()));//加载商品所属目录列表
                product.setDescription(descriptionService.findByProductId(product.getId()));
                product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
                sku.setProduct(product);
            }
        }
    }

    @Override
    public void loadImages(List<Sku> skuList) {
        if (!CollectionUtils.isEmpty(skuList)) {
            // Distinct product ids are collected so that a single batch query fetches images for
            // every SKU.
            List<Long> prodIds = Lists.newArrayList();
            for (Sku sku : skuList) {
                if (!prodIds.contains(sku.getProduct().getId())) {
                    prodIds.add(sku.getProduct().getId());
                }
            }
            List<ProductImage> prodImgList = productImageService.findByProductIdIn(prodIds);
            if (!CollectionUtils.isEmpty(prodImgList)) {
                // Each image is matched to each SKU by product id. An image with no SKU goes to
                // that SKU's product, and an image tied to a SKU goes only to the SKU with the
                // same id. Example: SKUs A and B of product 1, image X with no SKU and image Y
                // tied to A, gives X to both products and Y to A only.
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

    @Override
    public void buildCartSkuDetail(Sku sku) {
        // A lighter form of buildDetail(Sku) for cart display: only SKU images, supplier and
        // primary product images. It has no null guard, so the sku and its product must be
        // non-null.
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
        if (CollectionUtils.isEmpty(skuIds)) {
            return Collections.emptyList();
        }
        List<SkuCentDiscountDto> skuCentDiscDtoList = Lists.newArrayList();
        List<Map<String, Object>> mapList = entityDao.findSkuCentAndDicountByIdIn(skuIds);
        for (Map<String, Object> rowItem : mapList) {
            // The DAO must return id as Integer and cent as BigDecimal, or the casts throw.
            // intValue drops the fraction, so a cent of 12.9 becomes 12.
            Integer id = (Integer) rowItem.get("id");
            Integer cent = ((BigDecimal) rowItem.get("cent")).intValue();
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
        // attribute1 is always passed, even when null. attribute2 and attribute3 are added only
        // when non-blank, so the query can tell an absent attribute from a given one.
        params.put("attribute1", attribute1);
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
        // A SKU code already present makes the insert throw ServiceException before anything is
        // written.
        if (countByCode(sku.getCode()) > 0) {
            throw new ServiceException("SKU编码 " + sku.getCode() + " 已存在");
        }
        sku.setName(sku.getProductFullName());
        sku.setOrigCashAmt(0d); // 上次调价之前的现金
        sku.setOrigCent(0); // 上次调价之前的积分
        sku.setOrigMergeCashAmt(0d); // 并单上次调价之前的现金
        sku.setOrigMergeCent(0d); // 并单上次调价之前的积分
        // The SKU row is saved before its images, because each image is linked to this SKU.
        super.insert(sku);
        if (sku.getProductImages() != null) {
            for (int i = 0; i < sku.getProductImages().size(); i++) {
                ProductImage productImage = sku.getProductImages().get(i);
                // Images with a blank path are skipped, but displayOrder still uses the list
                // index. Paths [a, "", c] therefore get orders 0 and 2.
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
        if (sku.getId() != null) {
            Sku oldSku = super.getById(sku.getId());
            // If any of the four prices (cash, cent, merge cash, merge cent) differ from the
            // stored row, the stored prices become the "orig" values and a history row is written
            // with those old prices.
            if (oldSku.getCashAmt() != sku.getCashAmt()
                    || oldSku.getCent() != sku.getCent()
                    || oldSku.getMergeCashAmt() != sku.getMergeCashAmt()
                    || oldSku.getMergeCent() != sku.getMergeCent()) {
                sku.setOrigCashAmt(oldSku.getCashAmt()); // 更新的数据库的值是上次的现金
                sku.setOrigCent(oldSku.getCent()); // 更新的数据库的值是上次的积分
                sku.setOrigMergeCashAmt(oldSku.getMergeCashAmt()); // 并单更新的数据是上次的现金
                sku.setOrigMergeCent(oldSku.getMergeCent()); // 并单更新数据库的值是上次的积分
                insertPriceHistory(oldSku, userId); // 保存调价记录
            }
        }

        // Blank attributes are stored as null, which matches getSkuIdByAttributes leaving blank
        // attributes out of its parameters.
        sku.setAttribute1(StringUtils.trimToNull(sku.getAttribute1()));
        sku.setAttribute2(StringUtils.trimToNull(sku.getAttribute2()));
        sku.setAttribute3(StringUtils.trimToNull(sku.getAttribute3()));
        super.update(sku);
        // A null image list leaves the SKU's stored images untouched. Otherwise batchUpdate
        // reconciles the stored images with the submitted ones.
        if (sku.getProductImages() != null) {
            List<ProductImage> oldProductImages = productImageService.getBySkuId(sku.getId());
            productImageService.batchUpdate(oldProductImages, sku.getProductImages(), sku.getProduct(), sku);
        }
    }

    /**
     * 保存变更记录
     *
     * @param sku
     * @param userId
     */
    private void insertPriceHistory(Sku sku, Long userId) {
        // It records the prices of the SKU passed in. update passes the stored row, so each record
        // holds the prices before the change, stamped with the current time and the user making
        // the change.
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
        // The two lists are matched by index. If either is empty or their sizes differ, the call
        // does nothing.
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(qtyList) && skuIdList.size() == qtyList.size()) {
            entityDao.incrOrDecrOccupiedStock(skuIdList, qtyList);
        }
    }

    @Override
    public void incrOrDecrStock(@Param("skuId") Long skuId, @Param("quantity") Integer quantity, @Param("wareHouseId") Long dictWareHouseId) {
        // A quantity is applied only when it is non-zero; it may be negative, since only zero is
        // rejected. The warehouse id is passed through without a check.
        if(skuId!=null && skuId > 0 && quantity!=null && quantity!=0){
            entityDao.incrOrDecrStock(skuId,quantity,dictWareHouseId);
        }
    }

    @Override
    @Deprecated
    public void batchIncreaseOccupiedStockAndSaleVolumeOnPayed(List<Long> skuIdList, List<Integer> quantityList) {
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            // After the batch update, the Redis entries for the same SKU ids are deleted.
            entityDao.batchIncreaseOccupiedStockAndSaleVolumeOnPayed(skuIdList, quantityList);
            this.batchClearCachedSkus(skuIdList);
        }
    }

    @Override
    @Deprecated
    public void decreaseOccupiedStockAndSaleVolumeOnCancel(long skuId, int quantity) {
        // The single-SKU legacy stock methods act only on a positive id and a positive quantity,
        // and leave the cache alone.
        if (skuId > 0 && quantity > 0) {
            entityDao.decreaseOccupiedStockAndSaleVolumeOnCancel(skuId, quantity);
        }
    }

    @Override
    @Deprecated
    public void decreaseStockAndOccupiedOnSend(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            entityDao.decreaseStockAndOccupiedOnSend(skuId, quantity);
        }
    }

    @Override
    @Deprecated
    public void decrStockAndIncrDefectStockOnExchange(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            entityDao.decrStockAndIncrDefectStockOnExchange(skuId, quantity);
        }
    }

    @Override
    @Deprecated
    public void increaseStockOnRefundIfCanUse(long skuId, int quantity) {
        if (skuId > 0 && quantity > 0) {
            entityDao.increaseStockOnRefundIfCanUse(skuId, quantity);
        }
    }

    @Override
    @Deprecated
    public void batchDecreaseStockAndOccupiedOnImport(List<Long> skuIdList, List<Integer> quantityList) {
        if (!CollectionUtils.isEmpty(skuIdList) && !CollectionUtils.isEmpty(quantityList) && skuIdList.size() == quantityList.size()) {
            // As in the pay-time batch, the cached SKUs are deleted after the DAO update.
            entityDao.batchDecreaseStockAndOccupiedOnImport(skuIdList, quantityList);
            this.batchClearCachedSkus(skuIdList);
        }
    }

    @Override
    public void batchClearCachedSkus(List<Long> skuIdList) {
        String skuCacheKeyPrev = "'cache.sku.'+";
        // substringBetween keeps the text between the first two quotes, so the prefix becomes
        // cache.sku. and SKU 42 maps to the key cache.sku.42.
        skuCacheKeyPrev = StringUtils.substringBetween(skuCacheKeyPrev, "'");
        List<String> skuCacheKeyList = Lists.newArrayListWithExpectedSize(skuIdList.size());
        for (Long skuId : skuIdList) {
            skuCacheKeyList.add(skuCacheKeyPrev + skuId);
        }
        // All keys are deleted in one del call rather than one call per SKU.
        jedisTemplate.del(skuCacheKeyList.toArray(new String[0]));
    }

    @Override
    public int countByCode(String code) {
        return entityDao.countByCode(code);
    }

    @Override
    public void setListedActivityColumnsNull(Long id) {
        Sku sku = super.getById(id);
        entityDao.setListedActivityColumnsNull(id);
    }

    @Override
    public Page<Sku> adminSearchJoin(Map<String, Object> parameters, Pageable pageable) {
        Long total = entityDao.adminSearchTotalJoin(parameters);
        List<Sku> content;
        // Rows are queried only when the total exceeds the page offset. With 25 matches and a page
        // size of 10, offset 20 queries 5 rows, while offset 30 returns empty content with total
        // 25. The paging keys are written into the caller's map.
        if (total > pageable.getOffset()) {
            parameters.put("offset", pageable.getOffset());
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("sort", pageable.getSort());
            content = entityDao.adminSearchJoin(parameters);
        }else{
            content = Collections.emptyList();
        }
        return new PageImpl<Sku>(content, pageable, total);
    }

    private SkuService getProxy() {
        // AopContext.currentProxy throws IllegalStateException unless Spring was set to expose the
        // proxy. Calls made through the returned proxy get transactional and other advice, which
        // calls on this do not.
        return (SkuService) AopContext.currentProxy();
    }

    @Override
    public Sku getByCode(String code) {
        return entityDao.getByCode(code);
    }

    @Override
    public boolean isVirtualProduct(Long skuId){
        Sku sku = super.getById(skuId);
        // It returns true only when the SKU exists and its product's getVisual flag is true. The
        // product is re-read by id for the check.
        if(sku!=null&&productService.getById(sku.getProduct().getId()).getVisual()){
        return true;
        }else{
        return false;
        }
    }

}
