package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.order.Order;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * Order service. releaseOrOccupyStockByOrderId takes optType 1 to release the stock of the order's
 * SKUs and 2 to occupy it, as its callers pass them. buildOrderItems fills in the
 * items of a batch of already loaded orders, and its withOperation flag controls whether operation
 * logs are loaded as well.
 */
public interface IOrderService extends IBaseService<Order> {


    /**
     * 占用/释放订单相关sku的商品库存
     *
     * @param orderId
     * @param optType
     *            1-释放 2-占用
     */
    void releaseOrOccupyStockByOrderId(Long orderId, int optType);

    /**
     * 更具订单编号，查询订单
     *
     * @param orderNo 订单编号
     * @return 订单
     */
    Order getByOrderNo(String orderNo);

    /**
     * 保存购物车订单
     *
     * @param order  订单
     * @param userId 操作人
     */
    void saveCartOrder(Order order, Long userId);

    /**
     * 管理员查询订单
     *
     * @param params      搜索参数
     * @param pageRequest 查询限制条数
     * @return 订单
     */
    Page<Order> searchOrder(Map<String, Object> params, PageRequest pageRequest);

    /**
     * 构建订单项
     *
     * @param results       订单
     * @param withOperation 是否包含操作日志
     * @param params        其它参数
     */
    void buildOrderItems(List<Order> results, boolean withOperation, Map<String, Object> params);

}
