/*
 * Creates sales orders together with their item rows and stock reservations, and builds paged
 * order searches whose orders carry their matching items. insert stores the order, then stores
 * each item through the item service, then raises occupied stock and sales volume for all SKUs in
 * one batch call. searchOrder counts, fetches a page, then attaches the items loaded in one query
 * for every order on the page. It can filter those items by status and drops orders left with
 * none. The remaining methods look up an order by number and repoint an order's delivery address.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.SalesOrder;
import com.fenletra.rocomall.entity.SalesOrderItem;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.repository.SalesOrderDao;
import com.fenletra.rocomall.repository.SalesOrderDeliveryDao;
import com.fenletra.rocomall.service.AddressService;
import com.fenletra.rocomall.service.ISalesOrderItemService;
import com.fenletra.rocomall.service.ISalesOrderService;
import com.fenletra.rocomall.service.ISkuMetaService;
import com.fenletra.rocomall.service.ISkuService;
import com.fenletra.rocomall.service.ISupplierService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springside.modules.utils.Collections3;

/**
 * 销售订单服务
 */
@Service
public class SalesOrderService extends CrudService<SalesOrderDao, SalesOrder> implements ISalesOrderService {
    /**
     * Inserts items when an order is created and loads items for search results.
     */
    @Autowired
    private ISalesOrderItemService salesOrderItemService;
    @Autowired
    private AddressService addressService;
    @Autowired
    private ISkuService skuService;
    @Autowired
    private ProductService productService;
    @Autowired
    private ISupplierService supplierService;
    /**
     * Queried per item during search to attach SKU metadata to each product.
     */
    @Autowired
    private ISkuMetaService skuMetaService;
    @Autowired
    private SalesOrderDeliveryDao salesOrderDeliveryDao;
    @Override
    public void insert(SalesOrder order) {
        super.insert(order);
        String consumeTypeCode = SalesOrderItem.OrderType.common.getCode();
        // An order without items is stored alone, with no stock or sales-volume change.
        if(!CollectionUtils.isEmpty(order.getItems())){
            consumeTypeCode = Collections3.getFirst(order.getItems()).getOrderType().getCode();
            /**保存订单条目快照*/
            for(SalesOrderItem item:order.getItems()){
                salesOrderItemService.insert(item);
            }
            // Sku ids and quantities are kept as parallel lists, so index i of both belongs to the
            // same item; items (sku 7, qty 2) and (sku 9, qty 1) give [7, 9] and [2, 1].
            List<Long> skuIdList = Lists.newArrayList();
            List<Integer> qtyList = Lists.newArrayList();
            for(SalesOrderItem item:order.getItems()){
                skuIdList.add(item.getSku().getId());
                qtyList.add(item.getQuantity());                
            }
            /**增加占有库存、销量*/
            skuService.batchIncreaseOccupiedStockAndSaleVolumeOnPayed(skuIdList,qtyList);
        }
    }


    /**
     * Uses the same count-then-fetch paging as the item admin search: rows load and items are
     * built only when the total exceeds the offset, and paging values are added to the caller's
     * map.
     */
    public Page<SalesOrder> searchOrder(Map<String, Object> params, Pageable pageable) {
        List<SalesOrder> orders = Collections.emptyList();
        Long count = entityDao.searchTotal(params);
        if (count > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            orders = entityDao.search(params);
            // Images are loaded for the SKUs of every matched item, including items the status
            // filter leaves out.
            buildOrderItems(orders, true, params);
        }
        return new PageImpl(orders, pageable, count);
    }

    /**
     * Items for all orders come from one query and are matched to orders by order id. Each matched
     * item is removed from the working list, so later orders scan fewer items and each item
     * attaches to at most one order. orderList must be mutable because emptied orders are removed
     * from it.
     */
    private void buildOrderItems(List<SalesOrder> orderList, boolean isLoadImg, Map<String, Object> params) {
        if(!CollectionUtils.isEmpty(orderList)) {
            List<SalesOrderItem> itemList = salesOrderItemService.findWithSkuByOrderIdsIn(Collections3.extractToList(orderList, "id"));
            String status = "status";
            List<Sku> skuList = Lists.newArrayList();
            String itemStatus = null;
            // A status parameter keeps only items whose status text equals the parameter's text;
            // e.g. PAID keeps only PAID items. A missing or empty value keeps all items.
            if(params.containsKey(status)) {
                itemStatus = params.get(status).toString();
            }
            for(SalesOrder order:orderList) {
                Iterator<SalesOrderItem> iter = itemList.iterator();
                while(iter.hasNext()) {
                    SalesOrderItem orderItem = iter.next();
                    if(orderItem.getOrder().getId().equals(order.getId())) {
                        Sku itemSku = orderItem.getSku();
                        //设置商品的SKU元数据
                        itemSku.getProduct().setSkuMeta(skuMetaService.getByProductId(itemSku.getProduct().getId()));
                        orderItem.setSku(itemSku);
                        if(StringUtils.isNotEmpty(itemStatus) && orderItem.getStatus().toString().equals(itemStatus)){
                            order.addItem(orderItem);
                        }else if(StringUtils.isEmpty(itemStatus)) {
                            order.addItem(orderItem);
                        }
                        skuList.add(orderItem.getSku());
                        iter.remove();
                    }
                }
            }
            if (isLoadImg) {
                skuService.loadImages(skuList);
            }
            //去除orderItem为空的订单
            Iterator<SalesOrder> iterator = orderList.iterator();
            while(iterator.hasNext()) {
                SalesOrder orderInfo = iterator.next();
                if(Collections3.isEmpty(orderInfo.getItems()) ) {
                    iterator.remove();
                    orderList.remove(orderInfo);
                }
            }
        }
    }

    /**
     * 根据订单编号查询
     */
    @Override
    @Deprecated
    public SalesOrder getByOrderNo(String orderNo) {
        SalesOrder order = null;
        // A null or blank number returns null without a DAO call.
        if(StringUtils.isNotBlank(orderNo)){
            order = entityDao.getByOrderNo(orderNo);
        }
        return order;
    }
    
    @Override
    public void updateDeliverIdById(Long orderId, Long deliverId) {
        // Builds an order holding only its id and an address wrapping deliverId, and writes it
        // through the inherited update.
        SalesOrder updateOrder = new SalesOrder();
        updateOrder.setId(orderId);
        updateOrder.setAddress(new Address(deliverId));
        this.update(updateOrder);
    }
}
