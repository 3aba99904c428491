/*
 * Drives the distribution-order flow for sub-orders. generateDistributeOrder creates one
 * distribution order per sub-order, and generateOutstoreOrder turns exported ones into
 * out-of-store records. mergeOrSplit groups or ungroups them by merge code, and importLogistics
 * writes courier data and moves sub-orders to receiving. The class-level @Transactional runs each
 * public method in one transaction, so batch saves and the related sub-order updates succeed or
 * fail together. Sub-order status changes go through updateOrderItemStatus, which matches rows by
 * distribution order code and then calls the order item cache eviction.
 */
package com.fenletra.rocomall.service.impl.order;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.order.DistributionOrder;
import com.fenletra.rocomall.entity.order.MergeDistributeOrder;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.order.OrderOutStore;
import com.fenletra.rocomall.repository.order.DistributionOrderDao;
import com.fenletra.rocomall.service.order.IDistributionOrderService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderOutStoreService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 配送单Service：每个子订单一张配送单，配送单号为“P”加子订单编号
 */
@Service
@Transactional
public class DistributionOrderService extends CrudService<DistributionOrderDao, DistributionOrder> implements IDistributionOrderService {

    @Autowired
    private IOrderItemService orderItemService;

    @Autowired
    private IOrderOutStoreService orderOutStoreService;

    @Override
    public List<DistributionOrder> findDistributeOrderWithItemAddrByIdIn(List<Long> ids) {
        // Null or empty ids return an immutable empty list without a DAO query.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return entityDao.findDistributeOrderWithItemAddrByIdIn(ids);
    }

    @Override
    public List<Long> findDistributeOrderIdsByMergeCode(String mergeCode) {
        return entityDao.findDistributeOrderIdsByMergeCode(mergeCode);
    }

    /**
     * 为订单的每个子订单生成一张未导出、未合单的配送单，子订单后台状态改为配送待出库
     */
    @Override
    public void generateDistributeOrder(Order order) {
        // An order without items saves nothing and leaves the sub-order status unchanged.
        if (CollectionUtils.isEmpty(order.getItems())) {
            return;
        }
        List<DistributionOrder> distributeOrders = Lists.newArrayList();
        for (OrderItem item : order.getItems()) {
            DistributionOrder distributeOrder = new DistributionOrder();
            // The code is derived from the sub-order, so sub-order code 1001 gives P1001.
            // updateOrderItemStatus later finds the sub-orders through this code.
            distributeOrder.setCode("P" + item.getOrderCode());
            distributeOrder.setOrderItem(item);
            distributeOrder.setExported(Boolean.FALSE);
            distributeOrders.add(distributeOrder);
        }
        entityDao.batchSave(distributeOrders);

        // A bare OrderItem that carries only the new back-office status and the order is handed to
        // update, rather than each sub-order being updated one by one.
        OrderItem updateItems = new OrderItem();
        updateItems.setAdmStatus(OrderItem.AdmStatus.DISTRIBUTION_WAIT_OUT);
        updateItems.setOrder(order);
        orderItemService.update(updateItems);
    }

    /**
     * 每张配送单生成一张未出库的出库单（子订单的商品与数量），配送单标记为已导出并记下出库单与导出人
     */
    @Override
    public void generateOutstoreOrder(List<DistributionOrder> distributeOrders, Long userId) {
        if (CollectionUtils.isEmpty(distributeOrders)) {
            return;
        }
        List<Long> ids = Lists.newArrayList();
        List<Long> outstoreIds = Lists.newArrayList();
        // Each out-of-store record is inserted on its own and its id is read back right after.
        // This keeps ids and outstoreIds aligned by index: the i-th distribution order pairs with
        // the i-th out-of-store record.
        for (DistributionOrder distributeOrder : distributeOrders) {
            OrderOutStore outStore = new OrderOutStore();
            // Every passed distribution order must have its order item loaded; otherwise this line
            // throws a NullPointerException.
            outStore.setSku(distributeOrder.getOrderItem().getSku());
            outStore.setQuantity(distributeOrder.getOrderItem().getQuantity());
            outStore.setState(Boolean.FALSE);
            orderOutStoreService.insert(outStore);
            ids.add(distributeOrder.getId());
            outstoreIds.add(outStore.getId());
        }
        entityDao.updateExportedAndOutstoreIds(ids, outstoreIds, userId);
    }

    /**
     * 合单号为空（null或空串）时清除合单号，即拆单
     */
    @Override
    public void mergeOrSplit(List<Long> distributeOrderIds, String mergeCode) {
        // Only null and the empty string become null. A blank string such as a single space is
        // kept as a merge code.
        entityDao.mergeOrSplit(distributeOrderIds, StringUtils.isEmpty(mergeCode) ? null : mergeCode);
    }

    /**
     * 按配送单号写入快递公司与运单号，关联子订单改为待收货并记下运单号
     */
    @Override
    public void importLogistics(List<DistributionOrder> distributeOrders) {
        if (CollectionUtils.isEmpty(distributeOrders)) {
            return;
        }
        // Each distribution order is updated separately. After that, all their sub-orders move to
        // RECEIVING, and null is passed as the back-office status.
        for (DistributionOrder distributeOrder : distributeOrders) {
            entityDao.update(distributeOrder);
        }
        updateOrderItemStatus(distributeOrders, OrderItem.Status.RECEIVING, null);
    }

    @Override
    public Page<MergeDistributeOrder> searchMergeDistributeOrder(Map<String, Object> params, Pageable pageable) {
        Long total = entityDao.searchTotalMergeDistriOrder(params);
        List<MergeDistributeOrder> content = Collections.emptyList();
        // Rows are fetched only when the total exceeds the offset. For example, with a total of 15
        // and a page size of 10, page 2 (offset 10) returns at most five rows, while page 3
        // (offset 20) gets empty content. The offset and pageSize keys are written into the
        // caller's params map.
        if (total != null && total > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            content = entityDao.searchMergeDistriOrder(params);
        }
        // A null total is reported as zero.
        return new PageImpl<>(content, pageable, total == null ? 0 : total);
    }

    /**
     * 按配送单号更新关联子订单的状态
     */
    @Override
    public void updateOrderItemStatus(List<DistributionOrder> distributeOrders, OrderItem.Status status,
                                      OrderItem.AdmStatus admStatus) {
        if (CollectionUtils.isEmpty(distributeOrders)) {
            return;
        }
        entityDao.updateOrderItemToDelivered(codesOf(distributeOrders), status, admStatus, null);
        OrderItemService.evictItemsInOrderCaches(cacheManager);
    }

    private List<String> codesOf(List<DistributionOrder> distributeOrders) {
        List<String> codes = Lists.newArrayList();
        for (DistributionOrder distributeOrder : distributeOrders) {
            codes.add(distributeOrder.getCode());
        }
        return codes;
    }
}
