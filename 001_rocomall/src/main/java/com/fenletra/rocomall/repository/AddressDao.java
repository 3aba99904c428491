/*
 * Address storage over CrudDao, adding a per-user lookup and default-flag updates whose arguments
 * reach the mapper as named parameters userId and id.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Address;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 收货地址Dao
 */
@MyBatisRepository
public interface AddressDao extends CrudDao<Address> {
    List<Address> findByUserId(@Param("userId") Long userId);

    void setUnDefaultByUserId(@Param("userId") Long userId);

    void setDefault(@Param("userId") Long userId, @Param("id") Long id);
}
