package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProdStockApply;

/**
 * 商品进货申请Dao
 */
@MyBatisRepository
public interface ProdStockApplyDao extends CrudDao<ProdStockApply> {

}
