package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.SalesOrderItem;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Order-item DAO; admin search, export, processing and per-activity statistics all run over order
 * items, not whole orders.
 */
@MyBatisRepository
public interface SalesOrderItemDao extends CrudDao<SalesOrderItem> {
    /**
     * 获取orderItem及其物流信息
     *
     * @param id orderItem id
     * @return SalesOrderItem
     */
    SalesOrderItem getSaleItemWithExpressById(Long id);

    /**
     * 按订单id查询orderItem
     *
     * @param orderId 订单id
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findByOrderId(Long orderId);

    /**
     * 根据父表的id查询子表的信息,并把子表对应的sku也查询出来
     *
     * @param ids 订单id
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findWithSkuByOrderIdsIn(List<Long> ids);

    /**
     * admin后台查询销售单
     *
     * @param params params
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> adminSearch(Map<String, Object> params);

    /**
     * admin后台查询销售单Total数
     *
     * @param params params
     * @return Long
     */
    Long adminSearchTotal(Map<String, Object> params);

    /**
     * admin后台导出查询销售单
     *
     * @param params params
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> adminExportSearch(Map<String, Object> params);

    /**
     * 通过三栏表id处理订单至流转表
     *
     * @param ids ids
     */
    void dealWithOrderItems(Long... ids);


    /**
     * 通过ordercode获取订单id
     *
     * see findDealedOrderItemsByCodesIn()
     * @param orderCode orderCode
     * @return Long
     */
    @Deprecated
    Long getIdByOrderCode(String orderCode);

    /**
     * 获取订单id
     *
     * @param params params
     * @return Long
     */
    Long getIdByActIdAndOrderType(Map<String, Object> params);


    /**
     * 根据订单编号查询已处理的订单
     *
     * @param ordereItemCodes orderItemCode
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findDealedOrderItemsByCodesIn(List<String> ordereItemCodes);

    /**
     * 统计订单情况
     *
     * @param activityId activityId
     * @return List<Map<String, Object>>
     */
    List<Map<String, Object>> statisOrderNumGroupByStatus(Long activityId);

    /**
     * 查询用户在活动中的订单项
     *
     * @param userId     userId
     * @param activityId activityId
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findOrderItemListByUser(@Param("userId") Long userId, @Param("activityId") Long activityId);
}
