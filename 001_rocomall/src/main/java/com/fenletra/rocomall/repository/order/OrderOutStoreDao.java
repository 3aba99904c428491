/*
 * Persistence contract for outbound store orders. Merged outbound orders are read by order,
 * in-store order and merge code, and outbound records are searched and counted by product id
 * through one parameter map. Order item statuses are updated through an outbound order id, with
 * the statuses bound as "outStatus" and "inStatus" and the id as "id".
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.order.OrderOutStore;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface OrderOutStoreDao extends CrudDao<OrderOutStore> {
    /**
     * 获取合并出库单
     * @param orderId
     * @param instoreOrderId
     * @param mergeCode
     * @return
     */
    List<OrderOutStore> getMergeOrderOutStore(long orderId, long instoreOrderId, String mergeCode);

    /**
     * 根据产品id查询出库记录总数
     * @return
     */
    Long searchTotalOutstoreRecordsByProdId(Map<String, Object> parameters);

    /**
     * 根据产品id查询出库记录
     * @return
     */
    List<OrderOutStore> searchOutstoreRecordsByProdId(Map<String, Object> parameters);

    /**
     * 根据出库单ID修改订单状态
     * @param status
     * @param admStatus
     * @param outstoreId
     */
    void upDateOrderItemStatus(@Param("outStatus") OrderItem.Status status, @Param("inStatus") OrderItem.AdmStatus admStatus, @Param("id") Long outstoreId);
}
