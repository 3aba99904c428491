/*
 * Service for virtual products, based on the generic CRUD service, that adds two counts. Each
 * count passes the given VirtualProduct to the inherited entityDao as the query criteria.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.VirtualProduct;
import com.fenletra.rocomall.repository.VirtualProductDao;
import com.fenletra.rocomall.service.product.IVirtualProductService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VirtualProductService extends CrudService<VirtualProductDao,VirtualProduct> implements IVirtualProductService {


    @Autowired
    private VirtualProductDao virtualProductDao;

    /**
     * Each count returns the DAO's result unchanged, widened to long.
     */
    @Override
    public long countCardPwd(VirtualProduct virtualProduct) {
        return entityDao.countCardPwd(virtualProduct);
    }

    @Override
    public long countExchangeCode(VirtualProduct virtualProduct) {
        return entityDao.countExchangeCode(virtualProduct);
    }
}
