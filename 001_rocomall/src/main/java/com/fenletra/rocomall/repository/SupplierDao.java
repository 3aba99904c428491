package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Supplier;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 供应商Dao
 */
@MyBatisRepository
public interface SupplierDao extends CrudDao<Supplier> {


    /**
     * 根据供应商编码判断是否存在
     *
     * @param supplierCode 输入的供应商编码
     * @return 已经存在的个数, >0表示存在
     */
    int isExitCode(String supplierCode);

    /**
     * 根据管理员id获取所有可用的供应商
     *
     * @param adminId 管理员id
     * @return 可用的供应商 list
     */
    List<Supplier> findUseableSupplysByAdminId(Long adminId);


    /**
     * 根据供应商商家名判断是否存在
     *
     * @param supplierName 供应商名称
     * @return 已经存在的个数, >0表示存在
     */
    int isExitName(String supplierName);

    /**
     * 按启用状态查询供应商
     *
     * @param enabled 是否启用，为null时不过滤
     * @return 供应商 list
     */
    List<Supplier> findSuppliers(@Param("enabled") Boolean enabled);
}
