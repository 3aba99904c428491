package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.order.DistributionOrder;
import com.fenletra.rocomall.entity.order.MergeDistributeOrder;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service for distribution (shipping) orders built from customer orders. Besides the base CRUD it
 * covers generating them from an order, merging or splitting them under a merge code, creating
 * outstore records, importing logistics data, and pushing status changes back to the linked order
 * items. A null merge code passed to mergeOrSplit means split, not merge.
 */
public interface IDistributionOrderService extends IBaseService<DistributionOrder> {

    /**
     * 通过id列表,返回发货单列表(含关联的订单项列表)(含操作日志)(含客户信息)
     *
     * @param ids 发货单id列表
     * @return 发货单列表
     */
    List<DistributionOrder> findDistributeOrderWithItemAddrByIdIn(List<Long> ids);

    /**
     * 通过合并单号,获取发货订单id列表
     *
     * @param mergeCode 合并单号
     * @return 发货订单id列表
     */
    List<Long> findDistributeOrderIdsByMergeCode(String mergeCode);

    /**
     * 生成发货订单
     *
     * @param order 订单
     */
    void generateDistributeOrder(Order order);

    /**
     * 生成出库单
     *
     * @param distributeOrders 发货订单列表
     * @param userId           操作员id
     */
    void generateOutstoreOrder(List<DistributionOrder> distributeOrders, Long userId);

    /**
     * 合并或拆分订单
     *
     * @param distributeOrderIds 待操作的发货订单ID列表
     * @param mergeCode          合并订单的合并单号,为null时,表示拆单
     */
    void mergeOrSplit(List<Long> distributeOrderIds, String mergeCode);

    /**
     * 录入物流信息： 更新运单号、发货时间、状态（待收货）
     *
     * @param distributeOrders 发货订单列表
     */
    void importLogistics(List<DistributionOrder> distributeOrders);

    /**
     * 搜索合并发货订单列表,含关联订单项列表与部件信息
     *
     * @param params   搜索参数
     * @param pageable 分页参数
     * @return 合并发货订单分页
     */
    Page<MergeDistributeOrder> searchMergeDistributeOrder(Map<String, Object> params, Pageable pageable);

    /**
     * 订单项状态更新
     *
     * @param distributeOrders 发货订单列表
     * @param status           订单项状态
     * @param admStatus        后台订单项状态
     */
    void updateOrderItemStatus(List<DistributionOrder> distributeOrders, OrderItem.Status status,
                               OrderItem.AdmStatus admStatus);

}
