/*
 * Persistence contract for order items, from single loads with express or SKU data to admin
 * searches, exports and bulk status changes. The admin search, its total and the export each take
 * a condition map, so one filter map can feed the page, its count and the export.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface OrderItemDao extends CrudDao<OrderItem> {
    OrderItem getSaleItemWithExpressById(Long id);

    List<OrderItem> findByOrderId(Long orderId);

    List<OrderItem> findWithSkuByOrderIdsIn(List<Long> ids);

    List<OrderItem> adminSearch(Map<String, Object> condition);

    Long adminSearchTotal(Map<String, Object> condition);

    List<OrderItem> adminExportSearch(Map<String, Object> condition);

    /**
     * Takes varargs ids, so MyBatis receives them as an array; calling it with no ids passes an
     * empty array.
     */
    void dealWithOrderItems(Long... ids);

    /**
     * The two statuses are bound as "outStatus" and "inStatus", not by their Java parameter names.
     */
    void batchUpdateStatus(@Param("outStatus") OrderItem.Status status, @Param("inStatus") OrderItem.AdmStatus admStatus, @Param("ids") List<Long> ids);

    /**
     * @param orderCode 订单编号
     */
    @Deprecated
    Long getIdByOrderCode(String orderCode);

    Long getIdByActIdAndOrderType(Map<String, Object> params);

    List<OrderItem> findDealedOrderItemsByCodesIn(List<String> codes);

    List<Map<String, Object>> statisOrderNumGroupByStatus(Long id);

    /**
     * 获取用户指定产品的购买订单
     *
     * @param userId     用户ID
     * @param activityId 产品ID
     * @return
     */
    List<OrderItem> findOrderItemListByUser(@Param("userId") Long userId, @Param("activityId") Long activityId);

    @Deprecated
    List<OrderItem> searchByOrderCode(Map<String, Object> params);

    @Deprecated
    Long searchByOrderCodeTotal(Map<String, Object> params);
}
