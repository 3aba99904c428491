/*
 * SKU meta information over CrudDao, fetched per product either as one SkuMeta or as a list of
 * string maps.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.SkuMeta;

import java.util.List;
import java.util.Map;

/**
 * 商品元信息Dao
 */
@MyBatisRepository
public interface SkuMetaDao extends CrudDao<SkuMeta> {

    SkuMeta getByProductId(Long productId);

    List<Map<String, String>> getProdSkuMetas(long productId);
}
