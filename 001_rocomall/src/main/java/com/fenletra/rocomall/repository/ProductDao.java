/*
 * Product storage over CrudDao, adding supplier counts, time-based queries for ids due to be
 * listed or delisted, bulk status updates and searches that include the main image.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Product;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 商品Dao
 */
@MyBatisRepository
public interface ProductDao extends CrudDao<Product> {

    /**
     * Returns a primitive long, so MyBatis cannot map a null result into it and reports an error
     * instead.
     */
    long countListedProductBySupplierId(Long supplierId);

    //获取自动上架数据
    List<Long> findScheduleReadyListProductIds(Date now);

    //获取自动自动下架数据
    List<Long> findScheduleDeListProductIds(Date now);

    // 更新商品状态
    void  updateProductStatus(@Param("newStatus") Product.Status newStatus,
                                          @Param("prodIdList") List<Long> prodIdList);

    /**
     * 查询商品数据，包含主图
     * @param params
     * @return
     */
    List<Product> searchWithMainImg(Map<String, Object> params);
}
