/*
 * Sales order service contract: base operations, lookup by order number, and setting an order's
 * delivery id.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.SalesOrder;

/**
 * salesOrder Service
 */
public interface ISalesOrderService extends IBaseService<SalesOrder> {


    SalesOrder getByOrderNo(String orderNo);

    void updateDeliverIdById(Long id, Long deliveryId);
}
