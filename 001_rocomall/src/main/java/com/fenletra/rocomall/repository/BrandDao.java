package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Brand;

/**
 * 品牌Dao
 */
@MyBatisRepository
public interface BrandDao extends CrudDao<Brand> {

}
