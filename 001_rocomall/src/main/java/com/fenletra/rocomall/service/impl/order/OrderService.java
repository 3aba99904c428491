/*
 * Saves cart orders with their sub-orders, loads sub-order and product details for result lists,
 * and adjusts occupied stock per order. saveCartOrder inserts the order, then each sub-order
 * linked to it, then reads the sub-orders back by order id to occupy their stock. All of these
 * steps run in the class-level transaction.
 */
package com.fenletra.rocomall.service.impl.order;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.repository.order.OrderDao;
import com.fenletra.rocomall.repository.order.OrderItemDao;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.service.product.ISkuService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 订单Service
 */
@Service
@Transactional
public class OrderService extends CrudService<OrderDao, Order> implements IOrderService {

    /**
     * 释放占用库存
     */
    private static final int RELEASE_STOCK = 1;

    /**
     * 占用库存
     */
    private static final int OCCUPY_STOCK = 2;

    @Autowired
    private OrderItemDao orderItemDao;

    @Autowired
    private ISkuService skuService;

    @Override
    public void releaseOrOccupyStockByOrderId(Long orderId, int optType) {
        List<Long> skuIdList = new ArrayList<>();
        List<Integer> qtyList = new ArrayList<>();
        for (OrderItem item : orderItemDao.findByOrderId(orderId)) {
            skuIdList.add(item.getSku().getId());
            // Any optType other than RELEASE_STOCK occupies stock. For a sub-order of 3 units,
            // RELEASE_STOCK sends -3 and OCCUPY_STOCK sends 3, and skuIdList and qtyList stay
            // aligned by index.
            qtyList.add(optType == RELEASE_STOCK ? -item.getQuantity() : item.getQuantity());
        }
        skuService.incrOrDecrOccupiedStock(skuIdList, qtyList);
    }

    @Override
    public Order getByOrderNo(String orderNo) {
        return entityDao.getByOrderNo(orderNo);
    }

    /**
     * 保存订单与其子订单，并占用子订单商品的库存
     */
    @Override
    public void saveCartOrder(Order order, Long userId) {
        // The order is inserted first because its id is then read for the sub-order links and the
        // stock lookup below. getItems must not be null here.
        insert(order);
        for (OrderItem item : order.getItems()) {
            item.setOrder(order);
            orderItemDao.insert(item);
        }
        releaseOrOccupyStockByOrderId(order.getId(), OCCUPY_STOCK);
    }

    @Override
    public Page<Order> searchOrder(Map<String, Object> params, PageRequest pageRequest) {
        return searchScrollPage(params, pageRequest);
    }

    /**
     * 为订单加载子订单（已有的不再加载），子订单的商品带商品与图片
     */
    @Override
    public void buildOrderItems(List<Order> results, boolean withOperation, Map<String, Object> params) {
        List<Sku> skus = new ArrayList<>();
        for (Order order : results) {
            if (order.getItems() == null) {
                // Sub-orders already set on the order, even an empty list, are kept and not
                // reloaded.
                order.setItems(orderItemDao.findByOrderId(order.getId()));
            }
            for (OrderItem item : order.getItems()) {
                item.setSku(skuService.buildDetail(item.getSku().getId(), false));
                skus.add(item.getSku());
            }
        }
        // Images are loaded once for all the collected skus, rather than once per sub-order.
        skuService.loadImages(skus);
    }
}
