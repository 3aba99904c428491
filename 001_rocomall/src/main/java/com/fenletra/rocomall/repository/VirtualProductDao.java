package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.VirtualProduct;

/**
 * 虚拟产品Dao
 */

@MyBatisRepository
public interface VirtualProductDao extends CrudDao<VirtualProduct> {
    /**
     * 查询可交换的卡密数量
     * @param virtualProduct
     * @return
     */
    public long countCardPwd(VirtualProduct virtualProduct);

    /**
     * 查询可交换的兑换码数量
     * @param virtualProduct
     * @return
     */
    public long countExchangeCode(VirtualProduct virtualProduct);
}
