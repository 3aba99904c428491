/*
 * Per-user temporary product storage over CrudDao, adding getByUserId to fetch the ProdTemp saved
 * for one user.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProdTemp;

@MyBatisRepository
public interface ProdTempDao extends CrudDao<ProdTemp> {

    /**
     * 根据用户ID获取临时存储信息
     *
     * @param userId 用户id
     * @return ProdTemp对象
     */
    ProdTemp getByUserId(Long userId);
}
