package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Catalog;

/**
 * 商品类目Dao
 */
@MyBatisRepository
public interface CatalogDao extends CrudDao<Catalog> {

}
