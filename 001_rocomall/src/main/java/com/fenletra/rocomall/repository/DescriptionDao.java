package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Description;

/**
 * 商品描述Dao
 */
@MyBatisRepository
public interface DescriptionDao extends CrudDao<Description> {

    /**
     * 根据产品ID查询
     *
     * @param productId 产品ID
     * @return 描述对象
     */
    Description findByProductId(Long productId);
}
