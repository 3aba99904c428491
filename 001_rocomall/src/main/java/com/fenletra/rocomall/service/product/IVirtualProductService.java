package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.VirtualProduct;

/**
 * Virtual product service. It counts pending deliveries for the two virtual kinds:
 * card-and-password items and exchange-code (recharge code) items. Both return a long count for
 * the given product.
 */
public interface IVirtualProductService extends IBaseService<VirtualProduct> {

    /**
     * 虚拟商品待发数量
     *
     * @param product 待查询虚拟商品
     * @return 待发货数量
     */
    long countCardPwd(VirtualProduct product);

    /**
     * 充值码类型虚拟商品待发货数量
     *
     * @param product 待查询虚拟商品
     * @return 待发货数量
     */
    long countExchangeCode(VirtualProduct product);
}
