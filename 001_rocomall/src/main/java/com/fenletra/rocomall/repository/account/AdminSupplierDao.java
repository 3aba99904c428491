/*
 * Declares admin-supplier link operations: list the supplier ids assigned to an admin, and delete
 * all of that admin's supplier links.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.AdminSupplier;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

@MyBatisRepository
public interface AdminSupplierDao extends CrudDao<AdminSupplier> {
    List<Long> findSupplierIdsByAdminId(Long adminId);

    void deleteByAdminId(Long adminId);
}
