/*
 * Supplier service on CrudService that adds two list queries, both passed straight to SupplierDao:
 * suppliers filtered by the enabled flag, and suppliers usable by a given admin.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Supplier;
import com.fenletra.rocomall.repository.SupplierDao;
import com.fenletra.rocomall.service.product.ISupplierService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 供应商Service
 */
@Service
public class SupplierService extends CrudService<SupplierDao, Supplier> implements ISupplierService {

    /**
     * 查询供应商
     *
     * @param enabled 是否启用，为null时查询全部
     * @return 供应商列表
     */
    @Override
    public List<Supplier> findSuppliers(Boolean enabled) {
        return entityDao.findSuppliers(enabled);
    }

    /**
     * 查询管理员可用的供应商
     *
     * @param adminId 管理员id
     * @return 供应商列表
     */
    @Override
    public List<Supplier> findUseableSupplysByAdminId(Long adminId) {
        // The admin filter is applied by the DAO query; this method adds no checks of its own.
        return entityDao.findUseableSupplysByAdminId(adminId);
    }
}
