/*
 * Creates, updates and loads products together with their catalog links, images, description, spec
 * sheet and SKUs, and moves products through a status workflow. create and update check the list
 * and delist times, then updateProductLogicValue derives product-level prices and the list-display
 * flag from the SKUs before the product row is saved. Child rows are written only after the
 * product itself, because they read its id. Status changes consult canChangeStatus; changeStatus,
 * list and delist reload the product through the Spring AOP proxy and save a new Product carrying
 * just the id and the new status. adminUpdate resets the status to DRAFT and then delegates to
 * update.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.repository.ProductDao;
import com.fenletra.rocomall.repository.SkuDao;
import com.fenletra.rocomall.service.IBrandService;
import com.fenletra.rocomall.service.IDescriptionService;
import com.fenletra.rocomall.service.IProductCatalogService;
import com.fenletra.rocomall.service.IProductImageService;
import com.fenletra.rocomall.service.IProductService;
import com.fenletra.rocomall.service.ISkuMetaService;
import com.fenletra.rocomall.service.ISkuService;
import com.fenletra.rocomall.service.ISupplierService;
import com.fenletra.rocomall.service.ServiceException;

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
     * Used by buildDetail to read a product's SKUs straight from the DAO, while writes go through
     * skuService.
     */
    @Autowired
    private SkuDao skuDao;
    @Autowired
    private IProductCatalogService productCatalogService;

    /**
     * Fills the given product in place with its related data. The brand and supplier must already
     * be set with ids, because their getters are dereferenced without a check. Catalogs are
     * replaced only when the lookup returns some, so catalogs already on the product survive an
     * empty result. Each SKU also gets its own images, which costs one image query per SKU.
     */
    public void buildDetail(Product product){
        product.setBrand(brandService.getById(product.getBrand().getId()));
        List<Catalog> catalogs = productCatalogService.findCatalogByProductId(product.getId());
        if(CollectionUtils.isNotEmpty(catalogs)){
            product.setCatalogs(catalogs);
        }
        product.setSupplier(supplierService.getById(product.getSupplier().getId()));
        product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
        product.setSkuMeta(skuMetaService.getByProductId(product.getId()));
        List<Sku> skus = skuDao.getByProductId(product.getId());
        product.setSkus(skus);
        for (Sku sku:skus){
            sku.setProductImages(productImageService.getBySkuId(sku.getId()));
        }
        product.setDescription(descriptionService.findByProductId(product.getId()));
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void create(Product product, Long userId) {
        // The list time must be strictly earlier than the delist time, so equal times are
        // rejected.
        if (!product.getListTime().before(product.getDelistTime())) {
            throw new ServiceException("下架时间应该大于上架时间");
        }
        // A product is refused unless it has at least one SKU.
        if (Collections3.isEmpty(product.getSkus())) {
            throw new ServiceException("子商品不能为空");
        }
        // Must run before the insert so that the derived prices and display flag are stored in the
        // product row; it also links each SKU back to the product.
        updateProductLogicValue(product);
        super.insert(product);
        // The insert comes first because every child row below reads product.getId().
        if (product.getCatalogs() != null) {
            for (Catalog catalog : product.getCatalogs()) {
                productCatalogService.insert(product.getId(), catalog.getId());
            }
        }
        //多张
        List<ProductImage> mainImages = product.getProductImages();
        if (mainImages != null) {
            for(ProductImage image:mainImages){
                image.setProduct(product);
                productImageService.insert(image);
            }
        }
        //商品描述
        if (product.getDescription() != null) {
            product.getDescription().setProductId(product.getId());
            descriptionService.insert(product.getDescription());
        }
        //规格书
        if (product.getSkuMeta() != null) {
            product.getSkuMeta().setProduct(product);
            skuMetaService.insert(product.getSkuMeta());
        }
        int i = 0;
        for (Sku sku : product.getSkus()) {
            // A SKU code is the product id followed by a 1-based index padded to two digits, e.g.
            // product 35 gives 3501, 3502 and 3503. leftPad never truncates, so the 100th SKU
            // yields 35100.
            sku.setCode(product.getId() + StringUtils.leftPad(String.valueOf(i + 1), 2, '0'));
            i++;
            skuService.insert(sku);
        }
    }

    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE,propagation = Propagation.REQUIRED)
    public void update(Product product,Long userId) {
        // Same time rule as create: listing must come strictly before delisting.
        if (!product.getListTime().before(product.getDelistTime()))
            throw new ServiceException("下架时间应该大于上架时间");
        if(product.getId()==null)
            throw new ServiceException("子商品不能为空");
        // Derived prices and the display flag are recomputed only when SKUs are supplied;
        // otherwise the values on the incoming product are used as given.
        if(product.getSkus()!=null)
            updateProductLogicValue(product);
        super.update(product);
        // Catalog links are replaced wholesale, delete then insert, and only for a non-empty list;
        // a null or empty list leaves the existing links untouched.
        if(CollectionUtils.isNotEmpty(product.getCatalogs())){
            productCatalogService.deleteByProductId(product.getId());
            for (Catalog catalog:product.getCatalogs()){
                productCatalogService.insert(product.getId(),catalog.getId());
            }
        }
        if(CollectionUtils.isNotEmpty(product.getProductImages())){
            // The current primary images are handed to batchUpdate with the incoming ones so it
            // can reconcile the two lists for this product.
            List<ProductImage> oldProductImages = productImageService.getProductPrimaryImages(product.getId());
            productImageService.batchUpdate(oldProductImages,product.getProductImages(),product);
        }
        if(product.getDescription()!=null) {
            product.getDescription().setProductId(product.getId());
            descriptionService.update(product.getDescription());
        }
        if(product.getSkuMeta()!=null) {
            skuMetaService.update(product.getSkuMeta());
        }
        if(product.getSkus()!=null) {
            for (Sku sku : product.getSkus()) {
                // Each SKU is re-linked to the product before it is saved.
                sku.setProduct(product);
                skuService.update(sku);
            }
        }
    }

    /**
     * 以各子商品的最低正价格作为商品价格，并统计是否有子商品在列表中显示
     */
    private void updateProductLogicValue(Product product) {
        // Zero means that no positive value has been seen yet, so each minimum starts from the
        // first positive SKU value. For cash amounts 0, 12.5 and 8, the 0 is skipped, 12.5 is
        // taken, and then min gives 8. If every value is zero, the product keeps 0.
        Double cashAmt = 0D;
        Double cent = 0D;
        Double mergeCashAmt = 0D;
        Double mergeCent = 0D;
        int displayInlistCount = 0;
        for (int i = 0; i < product.getSkus().size(); i++) {
            Sku sku = product.getSkus().get(i);
            sku.setProduct(product);
            // Nulls are replaced with 0 on the SKU itself, so the saved SKUs carry 0 rather than
            // null.
            if (sku.getCashAmt() == null) {
                sku.setCashAmt(0D);
            }
            if (sku.getCent() == null) {
                sku.setCent(0D);
            }
            if (sku.getMergeCashAmt() == null) {
                sku.setMergeCashAmt(0D);
            }
            if (sku.getMergeCent() == null) {
                sku.setMergeCent(0D);
            }
            if (sku.getCashAmt() > 0D) {
                cashAmt = cashAmt == 0D ? sku.getCashAmt() : Math.min(cashAmt, sku.getCashAmt());
            }
            if (sku.getCent() > 0D) {
                cent = cent == 0D ? sku.getCent() : Math.min(cent, sku.getCent());
            }
            if (sku.getMergeCashAmt() > 0D) {
                mergeCashAmt = mergeCashAmt == 0D ? sku.getMergeCashAmt() : Math.min(mergeCashAmt, sku.getMergeCashAmt());
            }
            if (sku.getMergeCent() > 0D) {
                mergeCent = mergeCent == 0D ? sku.getMergeCent() : Math.min(mergeCent, sku.getMergeCent());
            }
            if (sku.getDisplayInlist()) {
                displayInlistCount++;
            }
        }
        product.setCashAmt(cashAmt);
        product.setCent(cent);
        product.setMergeCashAmt(mergeCashAmt);
        product.setMergeCent(mergeCent);
        // The product is shown in lists if at least one SKU is.
        product.setDisplayInlist(displayInlistCount > 0);
    }

    @Transactional(isolation = Isolation.REPEATABLE_READ, propagation = Propagation.REQUIRED)
    public void adminUpdate(Product product,Long userId) {
        // Loads the stored product to check its current status, not the status sent by the caller.
        Product oldProduct = entityDao.getById(product.getId());
        if(oldProduct.getStatus() != Product.Status.DRAFT){
            //检测状态是否可修改
            if(!canChangeStatus(oldProduct.getStatus(), Product.Status.DRAFT)){
                throw new ServiceException("当前状态 " + oldProduct.getStatus().getLabel() + " 不可编辑");
            }
        }
        product.setStatus(Product.Status.DRAFT);
        // Called on this rather than on the proxy, so update runs inside adminUpdate's transaction
        // and its own SERIALIZABLE setting is not applied.
        this.update(product,userId);
    }

    public void updateListTime(Long id, Date listTime){
        // Writes only the list time, with no status or time-order checks.
        entityDao.updateListTime(id,listTime);
    }

    public void updateDelistTime(Long id, Date delistTime){
        entityDao.updateDelistTime(id,delistTime);
    }

    public int scheduleList() {
        // Passes the current time to the DAO and returns the count it reports.
        return entityDao.scheduleList(new Date());
    }

    public int scheduleDelist() {
        return entityDao.scheduleDelist(new Date());
    }

    /**
     * 判断是否可以改变商品状态
     * @param from 当前状态
     * @param to 待修改状态
     * @return 是否允许从当前状态改为待修改状态
     */
    public boolean canChangeStatus(Product.Status from, Product.Status to) {
        // Transition table: DISCARD is terminal, LIST may only go to DELIST, and any status not
        // listed here, including null, gives false.
        if (from == Product.Status.DRAFT) {//草稿
            return to == Product.Status.DISCARD || to == Product.Status.AUDIT;
        } else if(from == Product.Status.DISCARD){//作废
            return false;
        } else if(from == Product.Status.AUDIT){//待审核
            return to == Product.Status.REFUSE || to == Product.Status.READY_LIST ||
            to == Product.Status.DRAFT;
        } else if(from == Product.Status.REFUSE){//审核拒绝
            return to == Product.Status.DISCARD || to == Product.Status.DRAFT;
        } else if(from == Product.Status.LIST){//已上架
            return to == Product.Status.DELIST;
        } else if(from == Product.Status.READY_LIST){//待上架
            return to == Product.Status.DRAFT || to == Product.Status.LIST;
        } else if(from == Product.Status.DELIST){//已下架
            return to == Product.Status.LIST || to == Product.Status.DRAFT;
        }
        return false;
    }

    /**
     * 改变商品状态
     */
    private void changeStatus(long id, Product.Status newStatus) {
        // Reads through the AOP proxy so that any advice on getById applies, which would not
        // happen with a self-call.
        Product product = getProxy().getById(id);
        if (!canChangeStatus(product.getStatus(), newStatus)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + newStatus.getLabel());
        }
        // A fresh Product holding only the id and the new status is passed to update, rather than
        // the loaded one.
        Product upProduct = new Product();
        upProduct.setId(id);
        upProduct.setStatus(newStatus);
        super.update(upProduct);
    }

    public void discard(long id,Long userId){
        // Each action below maps to one target status; for example, auditOk moves AUDIT to
        // READY_LIST, and the transition table governs all of them.
        changeStatus(id, Product.Status.DISCARD);
    }

    public void submitAudit(Long id,Long userId) {
        changeStatus(id, Product.Status.AUDIT);
    }

    public void auditRefuse(Long id,Long userId) {
        changeStatus(id, Product.Status.REFUSE);
    }

    public void auditOk(Long id,Long userId) {
        changeStatus(id, Product.Status.READY_LIST);
    }

    public void list(Long id,Long userId) throws Exception {
        Product product = getProxy().getById(id);
        if (!canChangeStatus(product.getStatus(), Product.Status.LIST)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.LIST.getLabel());
        }
        Date now = new Date();
        // Besides the transition check, listing is refused when the delist time has already
        // passed; a null delist time is allowed.
        if(product.getDelistTime() != null && product.getDelistTime().getTime() < now.getTime()){
            throw new ServiceException("商品下架时间早于当前时间，请重新编辑商品下架时间！");
        }
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.LIST);
        super.update(productUpdate);
    }

    public void delist(Long id,Long userId) {
        Product product = getProxy().getById(id);
        // Only a product in LIST passes this check.
        if (!canChangeStatus(product.getStatus(), Product.Status.DELIST)) {
            throw new ServiceException("商品状态不能从 " + product.getStatus().getLabel() + " 改为 " + Product.Status.DELIST.getLabel());
        }
        Product productUpdate = new Product(id);
        productUpdate.setStatus(Product.Status.DELIST);
        super.update(productUpdate);
    }

    public long countListedProductBySupplierId(long supplierId){
        return entityDao.countListedProductBySupplierId(supplierId);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, readOnly = true)
    public Page<Product> search(Map<String, Object> params, Pageable pageable) {
        // Paging parameters are added only when the offset falls inside the result. For example,
        // with 45 matches an offset of 40 adds them and an offset of 50 does not.
        Long total = entityDao.searchTotal(params);

        if (total > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
        }
        return null;
    }

    private ProductService getProxy() {
        // Requires the Spring proxy to be exposed to the current thread; otherwise AopContext
        // throws IllegalStateException.
        return (ProductService) AopContext.currentProxy();
    }

}
