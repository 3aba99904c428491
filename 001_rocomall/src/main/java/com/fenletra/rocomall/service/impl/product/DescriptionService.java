/*
 * Product description service with the generic create, read, update and delete of CrudService over
 * DescriptionDao, plus one lookup by product id.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Description;
import com.fenletra.rocomall.repository.DescriptionDao;
import com.fenletra.rocomall.service.product.IDescriptionService;

import org.springframework.stereotype.Service;

/**
 * 商品描述Service
 */
@Service
public class DescriptionService extends CrudService<DescriptionDao, Description> implements IDescriptionService {

    /**
     * 根据商品id查询商品描述
     *
     * @param productId 商品id
     * @return 商品描述，没有时为null
     */
    @Override
    public Description findByProductId(Long productId) {
        // The DAO result is returned unchanged, and a null productId is passed on as it is.
        return entityDao.findByProductId(productId);
    }
}
