package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Supplier;

import java.util.List;

/**
 * 渠道商(供应商)表(Supplier)接口
 *
 */
public interface ISupplierService extends IBaseService<Supplier> {

    /**
     * 根据启用状态,查询供应商列表
     * @param enabled 是否启用
     * @return 供应商列表
     */
    List<Supplier> findSuppliers(Boolean enabled);

    /**
     * 查询Admin分配过的供应商
     *
     * @param adminId Admin分配过的供应商
     * @return 供应商列表
     */
    List<Supplier> findUseableSupplysByAdminId(Long adminId);
}
