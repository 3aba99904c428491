/*
 * Persistence contract for order delivery records; the lookup by order id takes a primitive long,
 * so a null id can't be passed.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.OrderDelivery;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface OrderDeliveryDao extends CrudDao<OrderDelivery> {


    /**
     * 根据订单id查找送货信息
     * @param orderId
     * @return
     */
    public OrderDelivery getByOrderId(long orderId);
}
