/*
 * Service contract for inbound stock records: it pages through a product's inbound records and
 * confirms receipt of goods returned for a return, exchange or refund.
 */
package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.order.InstoreOrder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Adds two operations to the generic IBaseService ones for InstoreOrder; the product search
 * returns one page sized by the caller's Pageable.
 */
public interface IInstoreOrderService extends IBaseService<InstoreOrder> {

    /**
     * 通过商品ID,查询入库记录
     *
     * @param prodId 商品ID
     * @return 入库记录
     */
    Page<InstoreOrder> searchInstoreRecordsByProdId(Long prodId, Pageable pageable);

    /**
     * 确认收货(退货/换货/退款)
     *
     * @param instoreOrder 入库记录
     */
    void refundConfirmReceive(InstoreOrder instoreOrder);
}
