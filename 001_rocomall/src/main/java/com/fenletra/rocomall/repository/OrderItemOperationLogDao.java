/*
 * Order item operation logs stored without CrudDao, so only a single insert, a batch insert and a
 * lookup by order item id exist here.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.entity.OrderItemOperationLog;

import java.util.List;

@MyBatisRepository
public interface OrderItemOperationLogDao {


    /**
     * 插入
     *
     * @param orderItemOperationLog
     */
    void insert(OrderItemOperationLog orderItemOperationLog);

    /**
     * 批量插入
     *
     * @param logList
     */
    void batchInsert(List<OrderItemOperationLog> logList);

    /**
     * 根据订单项id查找
     *
     * @param orderItemId
     * @return
     */
    List<OrderItemOperationLog> findByOrderItemId(Long orderItemId);
}
