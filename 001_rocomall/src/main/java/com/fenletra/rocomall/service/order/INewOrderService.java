package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.entity.params.OrderParams;

import org.springframework.data.domain.PageRequest;

/**
 * Newer order API for the storefront. Every method returns Object rather than a typed result, so
 * callers must know what shape each call yields. The other methods act on a single order ID, apart
 * from the paged list, which is filtered by user and an order status string.
 */
public interface INewOrderService {
    /**
     * 创建新订单
     *
     * @param orderParams
     * @return
     */
    Object createOrder(OrderParams orderParams);


    /**
     * 支付新订单
     *
     * @param orderParams
     * @return
     */
    Object payOrder(OrderParams orderParams);

    /**
     * 查询订单列表
     *
     * @param page
     * @param userId
     * @param orderStatus
     * @return
     */
    Object findOrderItemList(PageRequest page, Long userId, String orderStatus);

    /**
     * 查询订单详情
     *
     * @param orderId
     * @return
     */
    Object details(Long orderId);

    /**
     * 取消订单
     *
     * @param orderId
     * @param reason
     * @return
     */
    Object cancel(Long orderId, String reason);

    /**
     * 删除订单
     *
     * @param orderId
     * @return
     */
    Object delete(Long orderId);

    /**
     * 提醒发货
     *
     * @param orderId
     * @return
     */
    Object remindShipments(Long orderId);

    /**
     * 确认发货
     *
     * @param orderId
     * @return
     */
    Object confirmDelivery(Long orderId);

}
