package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.admin.OrderItemExchageRefundParamDto;
import com.fenletra.rocomall.entity.OrderItemOperationLog;
import com.fenletra.rocomall.entity.SalesOrderItem;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * salesOrderItems Service
 */
public interface ISalesOrderItemService extends IBaseService<SalesOrderItem> {

    /**
     * 根据父表的id查询子表的信息
     *
     * @param orderId orderId
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findByOrderId(Long orderId);

    /**
     * 获取orderItem及其物流信息
     *
     * @param id id
     * @return SalesOrderItem
     */
    SalesOrderItem getSaleItemWithExpressById(Long id);

    /**
     * 根据id更新物流信息
     *
     * @param expressId expressId
     * @param transportNo transportNo
     * @param orderItemId orderItemId
     */
    void updateExpressAndTransportNoById(long expressId, String transportNo, long orderItemId);

    /**
     * 根据父表的id查询子表集合,并且包含对应的sku提取出来,
     *
     * @param orderIds orderIds
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findWithSkuByOrderIdsIn(List<Long> orderIds);

    /**
     * 管理端查询销售订单列表
     *
     * @param params params
     * @param pageable pageable
     * @return Page<SalesOrderItem>
     */
    Page<SalesOrderItem> adminSearch(Map<String, Object> params, Pageable pageable);


    /**
     * 管理端导出查询销售child订单列表
     *
     * @param params params
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> adminExportSearch(Map<String, Object> params);

    /**
     * 取消订单
     *
     * @param orderItemId orderItemId
     */
    void cancelOrder(long orderItemId);

    /**
     * 订单发送物流信息
     *
     * @param orderItem orderItem
     */
    void sendOrder(SalesOrderItem orderItem);

    /**
     * 重新推送订单
     *
     * @param orderItemId orderItemId
     */
    void repeatSendOrder(long orderItemId);

    /**
     * 处理多个订单的id
     *
     * @param isBatch isBatch
     * @param ids ids
     */
    void dealWithOrderItems(boolean isBatch, Long... ids);


    /**
     * 更新订单状态
     *
     * @param id id
     * @param status status
     */
    void updateOrderState(long id, SalesOrderItem.Status status);


    /**
     * 根据订单编号查询已处理过的订单
     *
     * @param ordereItemCodes ordereItemCodes
     * @return List<SalesOrderItem>
     */
    List<SalesOrderItem> findDealedOrderItemsByCodesIn(List<String> ordereItemCodes);


    /**
     * 换货
     *
     * @param refundParamDto 参数DTO
     * @throws Exception Exception
     */
	void exchangeSalesOrderItems(OrderItemExchageRefundParamDto refundParamDto) throws Exception;


    /**
     * 退货
     *
     * @param refundParamDto 参数DTO
     * @throws Exception Exception
     */
	void doRefundSalesOrderItems(OrderItemExchageRefundParamDto refundParamDto) throws Exception;

    /**
     * 查询订单操作日志
     *
     * @param orderItemId 订单
     * @return OrderItemOperationLog
     */
    List<OrderItemOperationLog> findOperationLogByOrderItemId(Long orderItemId);
}
