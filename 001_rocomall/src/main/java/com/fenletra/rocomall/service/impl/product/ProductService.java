/*
 * Manages products for the mall back office: it loads a product's full detail, creates and edits
 * products with their SKUs, images, catalogs, description and SKU metadata, moves products through
 * a status workflow, and keeps JSON drafts. Each create, edit and status change also writes an
 * AdminLog entry for the acting user. The canChangeStatus transition table is used by update,
 * changeStatus, list and delist. Two scheduled methods list and delist products whose time has
 * come and delete their Redis cache entries. Status methods re-read the product through the Spring
 * AOP proxy returned by getProxy.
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
     * Used only by removeCached, to delete per-product cache keys after scheduled status changes.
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
    /**
     * SKUs are read straight from the DAO in buildDetail but written through skuService in create
     * and update.
     */
    @Autowired
    private SkuDao skuDao;
    /**
     * Stores raw JSON drafts for createTemp, updateTemp and getLastProdTempByUserId.
     */
    @Autowired
    private ProdTempDao prodTempDao;
    @Autowired
    private IProductCatalogService productCatalogService;
    @Autowired
    private IAdminLogService adminLogService;

    @Override
    public void buildDetail(Product product) {
        // Expects product to already hold brand and supplier objects with ids, and replaces them
        // with the full records.
        product.setBrand(brandService.getById(product.getBrand().getId()));
        List<Catalog> catalogs = productCatalogService.findCatalogByProductId(product.getId());
        // An empty catalog result leaves any catalogs already set on product untouched.
        if (CollectionUtils.isNotEmpty(catalogs)) {
            product.setCatalogs(catalogs);
        }
        product.setSupplier(supplierService.getById(product.getSupplier().getId()));
        product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
        product.setSkuMeta(skuMetaService.getByProductIdAndDictMeta(product.getId()));

        List<Sku> skus = skuDao.getByProductId(product.getId());
        product.setSkus(skus);
        // Each SKU's images are loaded with a separate query, one per SKU.
        for(Sku sku: skus){
            sku.setProductImages(productImageService.getBySkuId(sku.getId()));
        }
        product.setDescription(descriptionService.findByProductId(product.getId()));
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void create(Product product, Long userId) {
        // The listing time must be strictly earlier than the delisting time; equal times are
        // rejected.
        if (!product.getListTime().before(product.getDelistTime())) {
            throw new ServiceException("下架时间应该大于上架时间");
        }
        //校验商品必要信息
        if (Collections3.isEmpty(product.getSkus())) {
            throw new ServiceException("子商品不能为空");
        }
        if (product.getDescription() == null) {
            throw new ServiceException("商品描述不能为空");
        }
        // Virtual products must carry a put type; for non-virtual products any submitted put type
        // is cleared so it is not stored.
        if (product.getVisual() && product.getPutType() == null) {
            throw new ServiceException("虚拟商品必须选择投放方式");
        }
        if (!product.getVisual()) {
            product.setPutType(null);
        }

        // Fills null SKU prices with zero, marks SKUs and product as displayed in list, and sets
        // product prices to the positive minimum across SKUs.
        updateProductLogicValue(product, true);
        // This overwrites the minimum cashAmt just computed with the first SKU's cashAmt, already
        // defaulted to 0.0 if it was null.
        if (CollectionUtils.isNotEmpty(product.getSkus())) {
            Sku sku = product.getSkus().get(0);
            product.setCashAmt(sku.getCashAmt());
        }
        //插入数据库
        super.insert(product);
        //录入商品分类
        if (product.getCatalogs() != null) {
            // The catalog links, images, description, SKU meta and SKU codes below all use
            // product.getId(), so they rely on super.insert having filled in the id.
            for (Catalog catalog : product.getCatalogs()) {
                productCatalogService.insert(product.getId(), catalog.getId());
            }
        }
        //插入列表图、详情图
        List<ProductImage> mainImages = product.getProductImages();
        if (mainImages != null) {
            int index = 0;
            for (ProductImage image : mainImages) {
                // Blank-path images are skipped without using up a display order, so paths "a",
                // "", "b" get orders 0 and 1.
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
        //插入商品描述
        product.getDescription().setProductId(product.getId());
        descriptionService.insert(product.getDescription());
        //插入商品元数据
        if (product.getSkuMeta() != null) {
            product.getSkuMeta().setProduct(product);
            skuMetaService.insert(product.getSkuMeta());
        }
        //插入sku
        int i = 0;
        for (Sku sku : product.getSkus()) {
            // The SKU code is the product id followed by a position padded to two digits: product
            // 123 gives 12301, 12302, and a 100th SKU gives 123100, since leftPad never truncates.
            sku.setCode(product.getId() + StringUtils.leftPad(String.valueOf(i + 1), 2, '0'));
            i++;
            skuService.insert(sku);
        }

        insertAdminLog(product.getId(), AdminLog.Action.NEW, userId);

    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE, propagation = Propagation.REQUIRED)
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

        // The stored product is loaded to check its current status, since the submitted one is
        // about to be forced to DRAFT.
        Product oldProduct = entityDao.getById(product.getId());

        //只有草稿、审核中、审核拒绝、待上架、已下架的商品可以编辑
        if(oldProduct.getStatus() != Product.Status.DRAFT
                && !canChangeStatus(oldProduct.getStatus(), Product.Status.DRAFT)){
            throw new ServiceException("当前状态 " + oldProduct.getStatus().getLabel() + " 不可编辑");
        }

        // Any successful edit puts the product back into DRAFT, so it must be submitted for audit
        // again.
        product.setStatus(Product.Status.DRAFT);

        if (!product.getListTime().before(product.getDelistTime())) {
            throw new ServiceException("下架时间应该大于上架时间");
        }

        //未提交sku时不重新计算商品价格
        if (product.getSkus() != null) {
            updateProductLogicValue(product, false);
        }
        super.update(product);

        //更新商品分类
        if (CollectionUtils.isNotEmpty(product.getCatalogs())) {
            //先删除原有的，再插入新的
            productCatalogService.deleteByProductId(product.getId());
            for (Catalog catalog : product.getCatalogs()) {
                productCatalogService.insert(product.getId(), catalog.getId());
            }
        }

        //批量更新图片
        if(CollectionUtils.isNotEmpty(product.getProductImages())){
            // The stored primary images are passed along with the submitted ones so batchUpdate
            // can reconcile the two lists.
            List<ProductImage> oldProductImages = productImageService.getProductPrimaryImages(product.getId());
            productImageService.batchUpdate(oldProductImages, product.getProductImages(), product);
        }


        if (product.getDescription() != null) {
            product.getDescription().setProductId(product.getId());
            descriptionService.update(product.getDescription());
        }
        if (product.getSkuMeta() != null) {
            skuMetaService.update(product.getSkuMeta());
        }
        // A null SKU list means SKUs were not submitted, so neither prices nor SKUs are touched;
        // userId is forwarded so the SKU service can use it.
        if (product.getSkus() != null) {
            for (Sku sku : product.getSkus()) {
                sku.setProduct(product);
                skuService.update(sku, userId);
            }
        }

        insertAdminLog(product.getId(), AdminLog.Action.EDIT, userId);
    }

    private void updateProductLogicValue(Product product, boolean isInsert) {
        // Each total starts at 0.0, which the loop treats as "no positive value seen yet".
        Double cashAmt = 0.0, cent = 0.0,mergeCashAmt = 0.0,mergeCent = 0.0;
        // Assumes getSkus() is not null; create and update both check this before calling.
        for (int i = 0; i < product.getSkus().size(); i++) {
            Sku sku = product.getSkus().get(i);
            sku.setProduct(product);

            if (sku.getCashAmt() == null) {
                sku.setCashAmt(0.0);
            }
            if (sku.getCent() == null) {
                sku.setCent(0);
            }
            if (sku.getMergeCashAmt() == null) {
                sku.setMergeCashAmt(0.0);
            }
            if (sku.getMergeCent() == null) {
                sku.setMergeCent(0.0);
            }


            //取各sku中大于0的最小值，0表示尚未取到值
            if (sku.getCashAmt() > 0) {
                // Zero prices are ignored when taking the minimum: SKU cashAmt values 0, 30, 20
                // give 20, and all zeros give 0.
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

            // SKU and product list display flags are set only on insert, so an edit keeps whatever
            // the caller sent.
            if(isInsert){
                sku.setDisplayInlist(true);
            }
        }

        if(isInsert){
            product.setDisplayInlist(true);
        }
        product.setCashAmt(cashAmt);
        product.setCent(cent);
        product.setMergeCashAmt(mergeCashAmt);
        product.setMergeCent(mergeCent);
    }

    private void insertAdminLog(Long id, AdminLog.Action action, Long userId){
        // Records who did what to which product; every workflow method below calls it once.
        adminLogService.insert(new AdminLog(userId, AdminLog.ObjectType.PRODUCT,id,action));
    }

    @Override
    public List<Long> scheduleList() {
        try {
            Date date = new Date();
            // Picks products whose scheduled listing is due at the current time, as decided by the
            // DAO query.
            List<Long> productIds = entityDao.findScheduleReadyListProductIds(date);
            if (CollectionUtils.isNotEmpty(productIds)) {
                entityDao.updateProductStatus(Product.Status.LIST, productIds);
                //删除缓存
                removeCached(productIds);
            }
            return productIds;
        } catch (Exception e) {
            logger.error("产品上架失败.error:{}", e);
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public List<Long> scheduleDelist() {
        try {
            Date date = new Date();
            // Same flow as scheduleList, but for products whose delisting time has been reached.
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

    private void removeCached(List<Long> ids) {
        for (Long id : ids) {
            // Keys have the form cache.product.<id>, for example cache.product.42.
            jedisTemplate.del("cache.product." + id);
        }
    }

    /**
     * 判断商品状态能否从 from 流转到 to
     */
    public boolean canChangeStatus(Product.Status from, Product.Status to){
        // DISCARD is terminal; LIST can only go to DELIST; any status not handled here also
        // returns false.
        if(from == Product.Status.DRAFT){
            return to == Product.Status.DISCARD || to == Product.Status.AUDIT;
        } else if(from == Product.Status.DISCARD){
            return false;
        } else if(from == Product.Status.AUDIT){
            return to == Product.Status.REFUSE || to == Product.Status.READY_LIST || to == Product.Status.DRAFT;
        } else if(from == Product.Status.REFUSE){
            return to == Product.Status.DISCARD || to == Product.Status.DRAFT;
        } else if(from == Product.Status.LIST){
            return to == Product.Status.DELIST;
        } else if(from == Product.Status.READY_LIST){
            return to == Product.Status.DRAFT || to == Product.Status.LIST;

        } else if(from == Product.Status.DELIST){
            return to == Product.Status.LIST || to == Product.Status.DRAFT;
        }
        return false;
    }

    private void changeStatus(long id, Product.Status newStatus){
        // Reading through the proxy lets any advice on getById apply, which a plain this-call
        // would bypass.
        Product product = getProxy().getById(id);
        if(!canChangeStatus(product.getStatus(), newStatus)){
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + newStatus.getLabel());
        }
        // Only id and status are placed on a fresh Product for the update, rather than writing
        // back the loaded entity.
        Product upProduct = new Product();
        upProduct.setId(id);
        upProduct.setStatus(newStatus);
        super.update(upProduct);
    }

    /**
     * 废弃商品(商品状态至无效),只有处于草稿或审核拒绝的商品可以废弃
     * @param id
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void discard(long id, Long userId) {
        // The log is written before the transition is checked; both run in one transaction, so
        // whether it persists after a refused transition depends on how the thrown exception rolls
        // back.
        insertAdminLog(id,AdminLog.Action.DISCARD, userId);
        changeStatus(id, Product.Status.DISCARD);
    }

    /**
     * 提交审核（已保存）
     * @param id
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void submitAudit(Long id, Long userId) {
        insertAdminLog(id,AdminLog.Action.SUBMIT_AUDIT, userId);
        changeStatus(id, Product.Status.AUDIT);
    }

    /**
     * 审核拒绝
     * @param id
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void auditRefuse(Long id, Long userId) {
        insertAdminLog(id, AdminLog.Action.AUDIT_REFUSE, userId);
        changeStatus(id, Product.Status.REFUSE);
    }

    /**
     * 审核通过 改变状态到待上架，稍后会扫描到 直接转上架
     * @param id
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void auditOk(Long id, Long userId) {
        insertAdminLog(id,AdminLog.Action.AUDIT_OK, userId);
        changeStatus(id, Product.Status.READY_LIST);
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void list(Long id, Long userId) throws Exception{
        // Loaded through the proxy for the same reason as in changeStatus.
        Product product = getProxy().getById(id);
        if(!canChangeStatus(product.getStatus(), Product.Status.LIST)){
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.LIST.getLabel());
        }
        //验证商品下架时间
        Date now =new Date();
        // A null delisting time is allowed; only a delisting time already in the past blocks
        // listing.
        if(product.getDelistTime() != null && product.getDelistTime().getTime()< now.getTime()){
            throw new ServiceException("商品下架时间早于当前时间，请重新编辑商品下架时间！");
        }
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.LIST);
        super.update(productUpdate);

        // Here the log is written after the status update, unlike discard, submitAudit,
        // auditRefuse and auditOk.
        insertAdminLog(id, AdminLog.Action.LIST, userId);
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void delist(Long id, Long userId) {
        Product product = getProxy().getById(id);
        // Only a LIST product can be delisted, per canChangeStatus.
        if(!canChangeStatus(product.getStatus(), Product.Status.DELIST)){
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.DELIST.getLabel());
        }
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.DELIST);
        super.update(productUpdate);

        insertAdminLog(id, AdminLog.Action.DELIST, userId);
    }

    public long countListedProductBySupplierId(long supplierId) {
        return entityDao.countListedProductBySupplierId(supplierId);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, readOnly = true)
    public Page<Product> search(Map<String, Object> params, Pageable pageable) {
        Long total = entityDao.searchTotal(params);
        // Paging parameters are added only when the page start falls before the total count; for
        // 25 results and offset 30 they are not set.
        if (total > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
        }
        return null;
    }

    private ProductService getProxy() {
        // AopContext.currentProxy only works when the proxy is exposed in the AOP configuration,
        // and throws IllegalStateException otherwise.
        return (ProductService) AopContext.currentProxy();
    }

    /**
     * 商品暂存草稿(只可用于新建商品情形)
     * @param jsonStr
     * @param userId
     */
    @Override
    public Long createTemp(String jsonStr, Long userId) {
        // Drafts are stored as the raw JSON string without parsing, so only blank input and a
        // missing user are rejected.
        if(StringUtils.isBlank(jsonStr)) {
            throw new ServiceException("商品数据不能为空");
        }
        if(userId == null) {
            throw new ServiceException("用户没有登录");
        }

        ProdTemp prodTemp = new ProdTemp();

        // Only the user id is needed to link the draft to its owner, so a bare User with just that
        // id is attached.
        User user = new User();
        user.setId(userId);
        prodTemp.setUser(user);
        prodTemp.setJsonString(jsonStr);

        prodTempDao.insert(prodTemp);

        // The id is read back from prodTemp after the insert, so the caller can use it with
        // updateTemp.
        return prodTemp.getId();
    }

    @Override
    public void updateTemp(String jsonStr, Long id) {
        if(StringUtils.isBlank(jsonStr)) {
            throw new ServiceException("商品数据不能为空");
        }
        // Only the id and JSON are set, so this replaces the stored JSON of the given draft.
        ProdTemp prodTemp = new ProdTemp();
        prodTemp.setId(id);
        prodTemp.setJsonString(jsonStr);
        prodTempDao.update(prodTemp);
    }

    @Override
    public ProdTemp getLastProdTempByUserId(Long userId) {
        // Returns whatever single draft the DAO picks for this user.
        return prodTempDao.getByUserId(userId);
    }

    @Override
    public List<Product> searchWithMainImg(Map<String,Object> params,int page){
        // Pages are zero-based with a fixed size of 10: page 2 reads from offset 20.
        params.put("offset", 10*page);
        params.put("pageSize", 10);
        return entityDao.searchWithMainImg(params);
    }
}
