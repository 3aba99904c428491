/*
 * Product image service. It looks images up by SKU, by a list of products, and as a product's
 * primary images. It also syncs the stored images of a product, or of one of its SKUs, to a
 * submitted list. The class is transactional, so a runtime failure during a sync undoes the
 * inserts, updates and deletes already made.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.repository.ProductImageDao;
import com.fenletra.rocomall.service.product.IProductImageService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品图片Service
 */
@Service
@Transactional
public class ProductImageService extends CrudService<ProductImageDao, ProductImage> implements IProductImageService {

    @Override
    public List<ProductImage> getBySkuId(Long skuId) {
        return entityDao.getBySkuId(skuId);
    }

    @Override
    public List<ProductImage> getProductPrimaryImages(Long id) {
        return entityDao.getProductPrimaryImages(id);
    }

    @Override
    public void batchUpdate(List<ProductImage> images, List<ProductImage> oldImages, Product product) {
        // Without a SKU, every image is saved with its sku set to null.
        batchUpdate(images, oldImages, product, null);
    }

    /**
     * 新列表中没有的老图片删除，没有id的新图片插入，其余更新
     */
    @Override
    public void batchUpdate(List<ProductImage> images, List<ProductImage> oldImages, Product product, Sku sku) {
        // Ids of submitted images that already existed. Any old image whose id is not in this list
        // is deleted afterwards.
        List<Long> keptIds = new ArrayList<>();
        if (images != null) {
            for (ProductImage image : images) {
                image.setProduct(product);
                // Every submitted image is pointed at the given product and SKU, overwriting what
                // it carried.
                image.setSku(sku);
                if (image.getId() == null) {
                    entityDao.insert(image);
                } else {
                    entityDao.update(image);
                    keptIds.add(image.getId());
                }
            }
        }
        if (oldImages != null) {
            for (ProductImage old : oldImages) {
                // Example: old ids [1, 2, 3] and a submission of id 2 plus one image without an
                // id. Image 2 is updated, the new one is inserted, and 1 and 3 are deleted.
                if (!keptIds.contains(old.getId())) {
                    entityDao.deleteById(old.getId());
                }
            }
        }
    }

    @Override
    public List<ProductImage> findByProductIdIn(List<Long> productIds) {
        return entityDao.findByProductIdIn(productIds);
    }
}
