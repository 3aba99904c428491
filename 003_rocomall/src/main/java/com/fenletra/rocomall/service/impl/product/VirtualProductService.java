/*
 * Inherits generic CRUD for virtual products from CrudService and adds two counts. Each count
 * hands the given VirtualProduct to the inherited DAO as the query criteria.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.VirtualProduct;
import com.fenletra.rocomall.repository.VirtualProductDao;
import com.fenletra.rocomall.service.product.IVirtualProductService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VirtualProductService extends CrudService<VirtualProductDao, VirtualProduct> implements IVirtualProductService {
    @Autowired
    private VirtualProductDao virtualProductDao;

    /**
     * Both counts use the inherited entityDao, not the separately injected virtualProductDao
     * field.
     */
    @Override
    public long countCardPwd(VirtualProduct virtualProduct){
        return entityDao.countCardPwd(virtualProduct);
    }

    @Override
    public long countExchangeCode(VirtualProduct virtualProduct){
        return entityDao.countExchangeCode(virtualProduct);
    }
}
