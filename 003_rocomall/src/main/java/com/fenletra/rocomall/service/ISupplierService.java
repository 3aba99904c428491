package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Supplier;

import java.util.List;

public interface ISupplierService extends IBaseService<Supplier> {

	/**
	 * 查看供应商
	 * @param enabled 是否启用
	 * @return 供应商列表
	 */
	List<Supplier> findSuppliers(Boolean enabled);


	/**
	 * 查询供应商编号是否已使用
	 * @param supplier 供应商
	 * @return 是否可用
	 */
	int isExitCode(Supplier supplier);
	/**
	 * 查询供应商名称是否已使用
	 * @param supplier 供应商
	 * @return 是否可用
	 */
	int isExitName(Supplier supplier);

    /**
     * 返回管理员能访问的供应商
     *
     * @param adminId 管理员ID
     * @return 供应商列表
     */
    List<Supplier> findUseableSupplysByAdminId(Long adminId);
}
