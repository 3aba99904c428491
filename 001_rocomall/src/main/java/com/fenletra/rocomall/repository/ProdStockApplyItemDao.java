package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProdStockApplyItem;

import java.util.List;

/**
 * 商品进货申请项Dao
 */
@MyBatisRepository
public interface ProdStockApplyItemDao extends CrudDao<ProdStockApplyItem> {
    /**
     * 根据进货申请ID删除商品申请项
     *
     * @param applyId 进货申请ID
     * @return 影响的数据库行数
     */
    int deleteByApplyId(Long applyId);

    /**
     * 根据进货申请ID获取相关的商品申请项
     *
     * @param applyId 进货申请ID
     * @return ProdStockApplyItem 对象 List
     */
    List<ProdStockApplyItem> getByApplyId(Long applyId);
}
