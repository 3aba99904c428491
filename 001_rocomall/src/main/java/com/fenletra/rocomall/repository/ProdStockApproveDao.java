package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.StockApprove;

import java.util.List;

/**
 * 进货审核Dao
 */
@MyBatisRepository
public interface ProdStockApproveDao extends CrudDao<StockApprove> {

    /**
     * 根据批量审核ID获取相关的审核信息
     *
     * @param applyId 批量审核ID
     * @return ProdStockApprove 对象 List
     */
    List<StockApprove> getByApplyId(Long applyId);
}
