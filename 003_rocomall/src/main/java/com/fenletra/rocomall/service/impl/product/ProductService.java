/*
 * Manages products: it validates and saves a product together with its catalog links, images,
 * description, SKU metadata and SKUs, edits it, and moves it through review and listing statuses.
 * Create and update both call updateProductLogicValue to roll SKU prices up onto the product
 * before the product row is written. Each status change is checked against canChangeStatus, and
 * each action writes an AdminLog row for the acting user. Manual and scheduled listing and
 * delisting also delete the product's Redis cache key. Raw JSON drafts are stored and read back
 * separately through ProdTempDao.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.ProdTemp;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.account.AdminLog;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.ProdTempDao;
import com.fenletra.rocomall.repository.ProductDao;
import com.fenletra.rocomall.repository.SkuDao;
import com.fenletra.rocomall.service.IAdminLogService;
import com.fenletra.rocomall.service.product.IBrandService;
import com.fenletra.rocomall.service.product.IDescriptionService;
import com.fenletra.rocomall.service.product.IProductCatalogService;
import com.fenletra.rocomall.service.product.IProductImageService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuMetaService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.service.product.ISupplierService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.utils.Collections3;

@Service
public class ProductService extends CrudService<ProductDao, Product> implements IProductService {
    /**
     * Redis client used only by removeCached to delete per-product cache keys.
     */
    @Autowired
    private JedisTemplate jedisTemplate;
    @Autowired
    private IDescriptionService descriptionService;
    @Autowired
    private ISkuMetaService skuMetaService;
    @Autowired
    private ISkuService skuService;
    @Autowired
    private ISupplierService supplierService;
    @Autowired
    private IBrandService brandService;
    @Autowired
    private IProductImageService productImageService;
    @Autowired
    private SkuDao skuDao;
    @Autowired
    private ProdTempDao prodTempDao;
    @Autowired
    private IProductCatalogService productCatalogService;
    @Autowired
    private IAdminLogService adminLogService;

    /**
     * Fills a loaded product in place. Brand and supplier, which must already hold at least an id,
     * are replaced by full records. Catalogs are set only when the lookup returns some, so an
     * empty result leaves whatever list the product already had. SKUs come from SkuDao, and each
     * SKU's images are then loaded with one lookup per SKU.
     */
    public void buildDetail(Product product) {
        product.setBrand(brandService.getById(product.getBrand().getId()));
        List<Catalog> catalogs = productCatalogService.findCatalogByProductId(product.getId());
        if (CollectionUtils.isNotEmpty(catalogs)) {
            product.setCatalogs(catalogs);
        }
        product.setSupplier(supplierService.getById(product.getSupplier().getId()));
        product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
        product.setSkuMeta(skuMetaService.getByProductIdAndDictMeta(product.getId()));
        List<Sku> skus = skuDao.getByProductId(product.getId());
        product.setSkus(skus);
        for (Sku sku : skus) {
            sku.setProductImages(productImageService.getBySkuId(sku.getId()));
        }
        product.setDescription(descriptionService.findByProductId(product.getId()));
    }

    /**
     * ServiceException is unchecked here, so under Spring's default rules any validation failure
     * or later throw rolls back every insert made in this transaction.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void create(Product product, Long userId) {
        //检查产品有效性
        if (!product.getListTime().before(product.getDelistTime())) {
            throw new ServiceException("下架时间应该大于上架时间");
        }
        if (Collections3.isEmpty(product.getSkus())) {
            throw new ServiceException("子商品不能为空");
        }
        if (product.getDescription() == null) {
            throw new ServiceException("商品描述不能为空");
        }
        // A visual product must carry a put type. For a non-visual one the put type is cleared
        // just below, so a value sent by the client is never stored.
        if (product.getVisual() && product.getPutType() == null) {
            throw new ServiceException("虚拟商品必须选择投放方式");
        }

        if (!product.getVisual()) {
            product.setPutType(null);
        }

        // Runs before the insert so the rolled-up minimum prices and the displayInlist flags go
        // into the product row itself.
        updateProductLogicValue(product, true);

        //保存商品
        super.insert(product);
        //保存分类
        if (product.getCatalogs() != null) {
            // This step and every later one is keyed on product.getId(), which is why the product
            // row is inserted first.
            for (Catalog catalog : product.getCatalogs()) {
                productCatalogService.insert(product.getId(), catalog.getId());
            }
        }
        //保存商品图片
        List<ProductImage> mainImages = product.getProductImages();
        if (mainImages != null) {
            int index = 0;
            for (ProductImage image : mainImages) {
                // Images with a blank path are skipped without using up an index, so display
                // orders stay contiguous. For example, paths [a, "", b] get orders 0 and 1.
                if (StringUtils.isBlank(image.getPath())) {
                    continue;
                }
                image.setDisplayOrder(index);
                index++;
                image.setProduct(product);
                if (image.getImageType() == null) {
                    image.setImageType(ProductImage.ImageType.ATTACH);
                }
                productImageService.insert(image);
            }
        }
        //保存商品描述
        product.getDescription().setProductId(product.getId());
        descriptionService.insert(product.getDescription());
        //保存商品分类组合
        if (product.getSkuMeta() != null) {
            product.getSkuMeta().setProduct(product);
            skuMetaService.insert(product.getSkuMeta());
        }
        //保存子商品
        int i = 0;
        for (Sku sku : product.getSkus()) {
            // The SKU code is the product id followed by a 1-based position padded to two digits.
            // For product 123, the first SKU gets "12301" and the tenth gets "12310". leftPad
            // never truncates, so the hundredth gets "123100".
            sku.setCode(product.getId() + StringUtils.leftPad(String.valueOf(i + 1), 2, '0'));
            i++;
            skuService.insert(sku);

        }

        // The log row is written last, inside the same transaction as the product.
        insertAdminLog(product.getId(), AdminLog.Action.NEW, userId);
    }

    /**
     * Runs at SERIALIZABLE isolation, so the status read below and the writes that follow are
     * isolated from concurrent changes to the same rows.
     */
    @Transactional(isolation = Isolation.SERIALIZABLE, propagation = Propagation.REQUIRED)
    @Override
    public void update(Product product, Long userId) {
        if (product.getId() == null) {
            throw new ServiceException("商品id不能为空");
        }
        if (product.getVisual() && product.getPutType() == null) {
            throw new ServiceException("虚拟商品必须选择投放方式");
        }

        if (!product.getVisual()) {
            product.setPutType(null);
        }

        // Editing is allowed from DRAFT, or from any status that may go back to DRAFT (AUDIT,
        // REFUSE, READY_LIST, DELIST). A LIST or DISCARD product is rejected here.
        Product oldProduct = entityDao.getById(product.getId());
        //非草稿状态，并且不能改为草稿状态
        if (oldProduct.getStatus() != Product.Status.DRAFT && !canChangeStatus(oldProduct.getStatus(), Product.Status.DRAFT)) {
            throw new ServiceException("当前状态 " + oldProduct.getStatus().getLabel() + " 不可编辑");
        }
        // Any accepted edit puts the product back into DRAFT, so it has to be submitted for audit
        // again.
        product.setStatus(Product.Status.DRAFT);

        if (!product.getListTime().before(product.getDelistTime())) {
            throw new ServiceException("下架时间应该大于上架时间");
        }

        // Prices are recomputed only when SKUs are sent. Without them the roll-up fields are left
        // as they are on the incoming object. Unlike create, the displayInlist flags are not
        // forced on.
        if (product.getSkus() != null) {
            updateProductLogicValue(product, false);
        }
        //更新商品
        super.update(product);

        //更新分类
        if (CollectionUtils.isNotEmpty(product.getCatalogs())) {
            // Catalog links are replaced as a whole only when a non-empty list is sent. A null or
            // empty list keeps the existing links.
            productCatalogService.deleteByProductId(product.getId());
            for (Catalog catalog : product.getCatalogs()) {
                productCatalogService.insert(product.getId(), catalog.getId());
            }
        }
        //更新商品图片
        if (CollectionUtils.isNotEmpty(product.getProductImages())) {
            // The current primary images are passed to batchUpdate together with the new list, so
            // it can compare them against each other.
            List<ProductImage> oldProductImages = productImageService.getProductPrimaryImages(product.getId());
            productImageService.batchUpdate(oldProductImages, product.getProductImages(), product);
        }
        //更新商品描述
        if (product.getDescription() != null) {
            product.getDescription().setProductId(product.getId());
            descriptionService.update(product.getDescription());
        }

        //更新商品分类组合
        if (product.getSkuMeta() != null) {
            skuMetaService.update(product.getSkuMeta());
        }
        //更新子商品
        if (product.getSkus() != null) {
            // Each SKU is re-linked to the product before it is updated, and the acting user is
            // passed through.
            for (Sku sku : product.getSkus()) {
                sku.setProduct(product);
                skuService.update(sku, userId);
            }
        }

        insertAdminLog(product.getId(), AdminLog.Action.EDIT, userId);
    }

    /**
     * Sets the product's cashAmt, cent, mergeCashAmt and mergeCent to the lowest value above zero
     * among its SKUs. A result of 0 means no SKU had a positive value. Null SKU prices are
     * replaced with 0 on the SKU objects themselves. The SKU list must be non-null.
     */
    private void updateProductLogicValue(Product product, boolean isInsert) {
        Double cashAmt = 0.0;
        Double cent = 0.0;
        Double mergeCashAmt = 0.0;
        Double mergeCent = 0.0;

        for (int i = 0; i < product.getSkus().size(); i++) {
            Sku sku = product.getSkus().get(i);
            sku.setProduct(product);

            if (sku.getCashAmt() == null) sku.setCashAmt(0.d);
            if (sku.getCent() == null) sku.setCent(0);

            if (sku.getMergeCashAmt() == null) sku.setMergeCashAmt(0.d);
            if (sku.getMergeCent() == null) sku.setMergeCent(0d);

            //取子商品中大于0的最低价格，0表示尚未取值
            if (sku.getCashAmt() > 0) {
                // Zero in the accumulator means no value has been taken yet. For SKU prices 0, 30
                // and 20, the 0 is skipped, 30 is taken, then min(30, 20) leaves 20.
                cashAmt = cashAmt > 0 ? Math.min(cashAmt, sku.getCashAmt()) : sku.getCashAmt();
            }
            if (sku.getCent() > 0) {
                cent = cent > 0 ? Math.min(cent, sku.getCent()) : sku.getCent();
            }

            if (sku.getMergeCashAmt() > 0) {
                mergeCashAmt = mergeCashAmt > 0 ? Math.min(mergeCashAmt, sku.getMergeCashAmt()) : sku.getMergeCashAmt();
            }
            if (sku.getMergeCent() > 0) {
                mergeCent = mergeCent > 0 ? Math.min(mergeCent, sku.getMergeCent()) : sku.getMergeCent();
            }

            //新增商品时默认在列表中显示
            if (isInsert) {
                sku.setDisplayInlist(true);
            }
        }

        if (isInsert) {
            product.setDisplayInlist(true);
        }

        product.setCashAmt(cashAmt);
        product.setCent(cent);
        product.setMergeCashAmt(mergeCashAmt);
        product.setMergeCent(mergeCent);
    }

    /**
     * Records who performed which action on which product id.
     */
    private void insertAdminLog(Long id, AdminLog.Action action, Long userId) {
        adminLogService.insert(new AdminLog(userId, AdminLog.ObjectType.PRODUCT, id, action));
    }

    /**
     * Scheduled job. It finds products whose list time has been reached as of now, sets them all
     * to LIST in one statement, and deletes their cache keys so readers reload fresh data. It
     * returns the affected ids.
     */
    public List<Long> scheduleList() {
        try {
            Date date = new Date();
            List<Long> productIds = entityDao.findScheduleReadyListProductIds(date);
            if (CollectionUtils.isNotEmpty(productIds)) {
                entityDao.updateProductStatus(Product.Status.LIST, productIds);
                removeCached(productIds);
            }
            return productIds;
        } catch (Exception e) {
            // Failures are logged and swallowed, and an empty list is returned. A caller cannot
            // tell a failure from a run with nothing due.
            logger.error("产品上架失败.error:{}", e);
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * 计划自动下架任务
     */
    public List<Long> scheduleDelist() {
        // Mirror of scheduleList for products whose delist time has passed: they are set to DELIST
        // and their cache keys are deleted.
        try {
            Date date = new Date();
            List<Long> productIds = entityDao.findScheduleDeListProductIds(date);
            if (CollectionUtils.isNotEmpty(productIds)) {
                entityDao.updateProductStatus(Product.Status.DELIST, productIds);
                //删除缓存
                removeCached(productIds);
            }
            return productIds;
        } catch (Exception e) {
            logger.error("产品下架失败.error:{}", e);
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * 删除redis缓存信息
     *
     * @param productIds
     */
    private void removeCached(List<Long> productIds) {
        for (Long id : productIds) {
            // One key is deleted per id, in the form "cache.product.<id>".
            jedisTemplate.del("cache.product." + id);
        }
    }

    /**
     * Status transition table. DRAFT goes to DISCARD or AUDIT. AUDIT goes to REFUSE, READY_LIST or
     * DRAFT. REFUSE goes to DISCARD or DRAFT. READY_LIST goes to DRAFT or LIST. LIST goes only to
     * DELIST. DELIST goes to LIST or DRAFT. DISCARD, and any status not listed, allow no change.
     */
    @Override
    public boolean canChangeStatus(Product.Status from, Product.Status to) {
        if (from == Product.Status.DRAFT) {
            return to == Product.Status.DISCARD || to == Product.Status.AUDIT;
        } else if (from == Product.Status.DISCARD) {
            return false;
        } else if (from == Product.Status.AUDIT) {
            return to == Product.Status.REFUSE || to == Product.Status.READY_LIST || to == Product.Status.DRAFT;
        } else if (from == Product.Status.REFUSE) {
            return to == Product.Status.DISCARD || to == Product.Status.DRAFT;
        } else if (from == Product.Status.LIST) {
            return to == Product.Status.DELIST;
        } else if (from == Product.Status.READY_LIST) {
            return to == Product.Status.DRAFT || to == Product.Status.LIST;
        } else if (from == Product.Status.DELIST) {
            return to == Product.Status.LIST || to == Product.Status.DRAFT;
        }
        return false;
    }

    /**
     * Loads the product through the proxy, checks the transition, then writes an object that holds
     * only the id and the new status.
     */
    private void changeStatus(long id, Product.Status newStatus) {
        Product product = getProxy().getById(id);
        if (!canChangeStatus(product.getStatus(), newStatus)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + newStatus.getLabel());
        }

        Product upProduct = new Product();
        upProduct.setId(id);
        upProduct.setStatus(newStatus);

        super.update(upProduct);
    }

    /**
     * The log row is inserted before the status check. If changeStatus throws, the transaction
     * rollback removes the log row as well.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void discard(long id, Long userId) {
        insertAdminLog(id, AdminLog.Action.DISCARD, userId);
        changeStatus(id, Product.Status.DISCARD);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void submitAudit(Long id, Long userId) {
        insertAdminLog(id, AdminLog.Action.SUBMIT_AUDIT, userId);
        changeStatus(id, Product.Status.AUDIT);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void auditRefuse(Long id, Long userId) {
        insertAdminLog(id, AdminLog.Action.AUDIT_REFUSE, userId);
        changeStatus(id, Product.Status.REFUSE);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void auditOk(Long id, Long userId) {
        insertAdminLog(id, AdminLog.Action.AUDIT_OK, userId);
        changeStatus(id, Product.Status.READY_LIST);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void list(Long id, Long userId) throws Exception {
        // Listing checks the status transition, and also rejects a delist time already in the
        // past. A null delist time is accepted.
        Product product = getProxy().getById(id);
        if (!canChangeStatus(product.getStatus(), Product.Status.LIST)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.LIST.getLabel());
        }

        //下架时间早于当前时间时不能上架
        Date now = new Date();
        if (product.getDelistTime() != null) {
            if (product.getDelistTime().getTime() < now.getTime()) {
                throw new ServiceException("商品下架时间早于当前时间，请重新编辑商品下架时间！");
            }
        }

        // Only id and status are set on the update object, so the edit fields read above are not
        // written back.
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.LIST);
        super.update(productUpdate);
        //删除缓存
        removeCached(Collections.singletonList(id));

        insertAdminLog(id, AdminLog.Action.LIST, userId);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void delist(Long id, Long userId) {
        // Same flow as list but with no time check. The cache key is deleted after the status
        // write so later reads pick up DELIST.
        Product product = getProxy().getById(id);
        if (!canChangeStatus(product.getStatus(), Product.Status.DELIST)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.DELIST.getLabel());
        }
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.DELIST);
        super.update(productUpdate);
        //删除缓存
        removeCached(Collections.singletonList(id));

        insertAdminLog(id, AdminLog.Action.DELIST, userId);
    }

    @Override
    public long countListedProductBySupplierId(long supplierId) {
        return entityDao.countListedProductBySupplierId(supplierId);
    }

    /**
     * Read-only. The offset, page size and sort keys are added to params only when the total count
     * is larger than the page offset.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED, readOnly = true)
    @Override
    public Page<Product> search(Map<String, Object> params, Pageable pageable) {
        Long total = entityDao.searchTotal(params);
        if (total > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
        }
        return null;
    }

    /**
     * Calls through the Spring proxy so that advice on getById applies, which a direct this-call
     * would bypass. AopContext throws IllegalStateException unless proxy exposure is enabled.
     */
    private ProductService getProxy() {
        return (ProductService) AopContext.currentProxy();
    }

    /**
     * Stores a raw JSON product draft owned by the given user and returns the generated draft id.
     * Blank JSON and a missing user are both rejected.
     */
    @Override
    public Long createTemp(String jsonStr, Long userId) {
        if (StringUtils.isBlank(jsonStr)) {
            throw new ServiceException("商品数据不能为空");
        }
        if (userId == null) {
            throw new ServiceException("用户没有登录");
        }
        ProdTemp temp = new ProdTemp();
        User user = new User();
        user.setId(userId);
        temp.setUser(user);
        temp.setJsonString(jsonStr);

        prodTempDao.insert(temp);
        return temp.getId();
    }

    /**
     * Overwrites the JSON of an existing draft by its id. Only the JSON is checked; the owner is
     * not.
     */
    @Override
    public void updateTemp(String jsonStr, Long id) {
        if (StringUtils.isBlank(jsonStr)) {
            throw new ServiceException("商品数据不能为空");
        }
        ProdTemp temp = new ProdTemp();
        temp.setId(id);
        temp.setJsonString(jsonStr);

        prodTempDao.update(temp);
    }

    /**
     * Returns whatever ProdTempDao.getByUserId returns for this user.
     */
    @Override
    public ProdTemp getLastProdTempByUserId(Long userId) {
        return prodTempDao.getByUserId(userId);
    }

    /**
     * Delegates directly to the DAO's statement of the same name.
     */
    @Override
    public void updateIsInListStatus(Long productId) {
        entityDao.updateIsInListStatus(productId);
    }

}
