package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelDto;
import com.fenletra.rocomall.dto.admin.OrderItemExchageRefundParamDto;
import com.fenletra.rocomall.entity.OrderItemOperationLog;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Order item service. It covers admin search and export, cancelling a whole order or a single
 * item, shipping and reshipping, claiming items for handling, status updates, and Excel bulk-ship
 * import. Several exchange, refund and bulk-send methods are deprecated; importToSend is the
 * non-deprecated import path and reports its result through a StatusDto. dealWithOrderItems takes
 * a force flag that, per its doc, applies when items are being handled by several people at once.
 * Status changes carry both a logistics Status and a back-office AdmStatus, and the two are always
 * passed together. cancelOrder separates automatic cancellation from cancellation by an operator.
 */
public interface IOrderItemService extends IBaseService<OrderItem> {

    /**
     * 通过orderID,查询订单物流项.
     *
     * @param orderId 订单ID
     * @return 订单物流项
     */
    List<OrderItem> findByOrderId(Long orderId);

    /**
     * 通过订单ID,获取发货订单、运单信息
     *
     * @param id 订单ID
     * @return 订单
     */
    OrderItem getSaleItemWithExpressById(Long id);

    /**
     * 更新发货单、运单信息
     *
     * @param expressId   快递公司ID
     * @param transportNo 运单编号
     * @param orderItemId 订单项ID
     */
    void updateExpressAndTransportNoById(long expressId, String transportNo, long orderItemId);

    /**
     * 通过订单ID列表,关键相关属性
     *
     * @param orderIds 订单ID列表
     * @return 订单物流项列表
     */
    List<OrderItem> findWithSkuByOrderIdsIn(List<Long> orderIds);

    /**
     * 管理员查询订单
     *
     * @param params
     * @param pageable
     * @return
     */
    Page<OrderItem> adminSearch(Map<String, Object> params, Pageable pageable);

    /**
     * 管理员导出查询订单
     *
     * @param params
     * @return
     */
    List<OrderItem> adminExportSearch(Map<String, Object> params);

    /**
     * 取消订单
     *
     * @param orderId    订单ID
     * @param operatorId 操作人
     * @param autoCancel 是否自动取消
     */
    void cancelOrder(long orderId, Long operatorId, boolean autoCancel);

    /**
     * 取消订单项
     *
     * @param orderItemId 订单项ID
     * @param operatorId  操作人
     */
    void cancelOrderItem(long orderItemId, Long operatorId);

    /**
     * 发货
     *
     * @param orderItem  订单项
     * @param operatorId 操作人
     */
    void sendOrder(OrderItem orderItem, Long operatorId);

    /**
     * 重新发货
     *
     * @param orderId 订单ID
     */
    void repeatSendOrder(long orderId);

    /**
     * 处理订单项
     *
     * @param isBatch       true: 批量处理，false: 单个处理
     * @param adminUser     操作人
     * @param orderItemIds 订单项ID
     */
    void dealWithOrderItems(boolean isBatch, AdminUser adminUser, Long... orderItemIds);

    /**
     * 更新处理状态
     *
     * @param orderItemId 订单项ID
     * @param status      物流状态
     * @param admStatus   后台订单状态
     * @param userId      操作人
     */
    void updateOrderState(long orderItemId, OrderItem.Status status, OrderItem.AdmStatus admStatus, Long userId);

    /**
     * 通过订单项编号列表,查询已处理的订单项
     *
     * @param codes 订单项编号列表
     * @return 订单项列表
     */
    List<OrderItem> findDealedOrderItemsByCodesIn(List<String> codes);

    /**
     * item exchange sales order list according to itemId
     *
     * @param param
     */
    @Deprecated
    void exchangeSalesOrderItems(OrderItemExchageRefundParamDto param) throws Exception;

    /**
     * fefund sales order list according to itemId
     *
     * @param param
     */
    @Deprecated
	void doRefundSalesOrderItems(OrderItemExchageRefundParamDto param) throws Exception;

    /**
     * 根据订单项id获取操作日志列表
     *
     * @param id 订单项ID
     * @return 操作日志列表
     */
    List<OrderItemOperationLog> findOperationLogByOrderItemId(Long id);

    /**
     * 构建订单项详情
     *
     * @param orderItem 订单项
     */
    void buildDetail(OrderItem orderItem);

    /**
     * 处理用户订单
     *
     * @param exportDtos
     */
    @Deprecated
    void updateSalesOrderItemsForBitchSend(List<OrderBitchSendImportExcelDto> exportDtos, AdminUser adminUser);

    /**
     * Imports rows from the bulk-ship Excel sheet and ships the matching order items for the given
     * admin. The result comes back as a StatusDto instead of an exception, so callers must check
     * it for failed rows.
     */
    StatusDto importToSend(List<OrderBitchSendImportExcelDto> importDtos, AdminUser adminUser);

	/**
	 * 订单中心，根据用户id，查询用户各个状态下的订单数量
	 *
	 * @param userId
	 * @return
	 */
	Map<String, Long> statisOrderNumGroupByStatus(Long userId);

    /**
     * 批量插入订单项
     *
     * @param orderItems 订单项列表
     */
    void insertItems(List<OrderItem> orderItems);

    /**
     * 批量更新订单项状态
     *
     * @param status      订单状态
     * @param admStatus   后台订单状态
     * @param orderItemIds 订单ID列表
     */
    void batchUpdateStatus(OrderItem.Status status, OrderItem.AdmStatus admStatus, List<Long> orderItemIds);

    /**
     * 通过订单ID,查询一个订单项
     *
     * @param orderId 订单ID
     */
    OrderItem getFirstByOrderId(Long orderId);
}
