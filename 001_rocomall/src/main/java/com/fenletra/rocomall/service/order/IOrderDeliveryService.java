package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.order.OrderDelivery;

/**
 * Delivery-method service, looked up by order ID. isValid lets callers check a delivery method
 * before use and returns a plain true or false.
 */
public interface IOrderDeliveryService extends IBaseService<OrderDelivery> {

    /**
     * 通过订单ID,获取配送方式
     *
     * @param orderId 订单ID
     * @return 配送方式
     */
    OrderDelivery getByOrderId(long orderId);

    /**
     * 判断配送方式是否有效
     * 
     * @param orderDelivery 配送方式
     * @return 有效==>true ,无效==>false
     */
    boolean isValid(OrderDelivery orderDelivery);
}
