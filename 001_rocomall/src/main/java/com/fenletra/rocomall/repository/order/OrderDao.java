/*
 * Persistence contract for orders, adding a single-row lookup by order number to the generic CRUD
 * operations.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface OrderDao extends CrudDao<Order> {
    /**
     * 用订单编码查询订单
     * @param orderNo 订单编码
     * @return Order
     */
    Order getByOrderNo(String orderNo);
}
