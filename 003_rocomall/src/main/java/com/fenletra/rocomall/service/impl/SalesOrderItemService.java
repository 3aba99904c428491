/*
 * Manages the lifecycle of individual sales order items: cancelling paid items, moving processed
 * items to sending, marking items processed singly or in batch, handling exchanges and refunds,
 * and recording final state changes. Each state-changing path follows the same order. It writes
 * the new status through the inherited update, then adjusts stock through the SKU service, then
 * refunds cents through the cents service where money goes back. It then inserts an operation log
 * and, for exchanges and refunds, a product return record. Per-item cache entries are cleared
 * either by @CacheEvict on single-id methods or by deleting Redis keys directly for batches.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.RefundParam;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelDto;
import com.fenletra.rocomall.dto.admin.OrderItemExchageRefundParamDto;
import com.fenletra.rocomall.entity.OrderItemOperationLog;
import com.fenletra.rocomall.entity.ProdReturnRecord;
import com.fenletra.rocomall.entity.SalesOrderItem;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.dict.DictExpress;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.OrderItemOperationLogDao;
import com.fenletra.rocomall.repository.ProdReturnRecordDao;
import com.fenletra.rocomall.repository.SalesOrderItemDao;
import com.fenletra.rocomall.service.ISalesOrderItemService;
import com.fenletra.rocomall.service.ISalesOrderService;
import com.fenletra.rocomall.service.ISkuService;
import com.fenletra.rocomall.service.cent.ICentsService;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.utils.Collections3;

/**
 * 销售订单条目服务
 */
@Service
public class SalesOrderItemService extends CrudService<SalesOrderItemDao, SalesOrderItem> implements ISalesOrderItemService {
    
    /**
     * Stores the operation log rows written after status changes; also read back by
     * findOperationLogByOrderItemId.
     */
    @Autowired
    private OrderItemOperationLogDao operLogDao;
    /**
     * Stores return records: inserted when an exchange or refund starts, updated by
     * updateOrderState when one completes.
     */
    @Autowired
    private ProdReturnRecordDao prodReturnRecordDao;
    /**
     * Adjusts sellable, occupied and defect stock and sales volume for the SKU behind an item.
     */
    @Autowired
    private ISkuService skuService;
    @Autowired
    private ISalesOrderService salesOrderService;
    /**
     * Used here only to delete per-item cache keys in bulk, bypassing the annotation-driven cache.
     */
    @Autowired
    private JedisTemplate jedisTemplate;
    /**
     * Credits cents back to the buyer on cancellation and refund.
     */
    @Autowired
    private ICentsService centsService;
    
    /**
     * Cached per order id under its own key, separate from the per-item keys that the write
     * methods in this class evict.
     */
    @Override
    @Cacheable(value = "cache",key = "'cache.sale_order_items_in_order.'+#orderId")
    public List<SalesOrderItem> findByOrderId(Long orderId) {
        return entityDao.findByOrderId(orderId);
    }
    
    @Override
    public SalesOrderItem getSaleItemWithExpressById(Long id) {
        return entityDao.getSaleItemWithExpressById(id);
    }
    
    @Override
    @CacheEvict(value = "cache", key = "'cache.sale_order_item.'+ #orderItemId")
    public void updateExpressAndTransportNoById(long expressId, String transportNo,long orderItemId) {
        // Does nothing unless the express id and item id are positive and the transport number is
        // non-empty; for example, expressId 0 skips the write. The annotation still evicts the
        // cached item after the method returns.
        if(expressId>0 && StringUtils.isNotEmpty(transportNo) && orderItemId>0) {
            SalesOrderItem orderItem = new SalesOrderItem();
            orderItem.setId(orderItemId);
            orderItem.setExpress(new DictExpress(expressId));
            orderItem.setTransportNo(transportNo);
            this.update(orderItem);
        }
    }
    
    @Override
    public List<SalesOrderItem> findWithSkuByOrderIdsIn(List<Long> orderIdList) {
        // A null or empty list returns an immutable empty list, so the DAO never receives an empty
        // id list.
        if(CollectionUtils.isNotEmpty(orderIdList)) {
            return entityDao.findWithSkuByOrderIdsIn(orderIdList);
        }
        return Collections.emptyList();
    }
    
    @Override
    public Page<SalesOrderItem> adminSearch(Map<String, Object> params, Pageable pageable) {
        // Counts first and fetches rows only when the page offset lies inside the total. With 20
        // matches, page index 2 of size 10 has offset 20, so no query runs and an empty page still
        // reporting total 20 comes back.
        Long total = entityDao.adminSearchTotal(params);
        List<SalesOrderItem> salesOrderItems = Collections.emptyList();
        if (total > pageable.getOffset()) {
            // The paging values are written into the caller's map, so the same map carries filters
            // and paging to the DAO and is changed for the caller.
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            salesOrderItems = entityDao.adminSearch(params);
        }
        return new PageImpl<>(salesOrderItems, pageable, total);
    }
    
    @Override
    public List<SalesOrderItem> adminExportSearch(Map<String, Object> params) {
        return entityDao.adminExportSearch(params);
    }
    
    /**
     * Status change, stock restore, refund and log run in one READ_COMMITTED transaction, so a
     * runtime exception in any step rolls back the earlier writes.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED,propagation= Propagation.REQUIRED)
    @Override
    @CacheEvict(value = "cache",key = "'cache.sale_order_item.'+ #orderItemId")
    public void cancelOrder(long orderItemId) {
        // Reloads the item so status, sku, quantity, price, order, type and user come from
        // storage; an unknown id returns quietly.
        SalesOrderItem orderItem = getById(orderItemId);
        if(null == orderItem) {
            return ;
        }
        // Only PAID items are cancelled; any other status leaves the item untouched and writes no
        // log.
        if(orderItem.getStatus()==SalesOrderItem.Status.PAID) {
            // 设置为取消订单状态
            SalesOrderItem updateOrder = new SalesOrderItem();
            updateOrder.setId(orderItemId);
            updateOrder.setStatus(SalesOrderItem.Status.CANCELED);
            update(updateOrder);
            // 恢复库存 恢复销量
            skuService.decreaseOccupiedStockAndSaleVolumeOnCancel(orderItem.getSku().getId(),orderItem.getQuantity());
            // 构造退款参数
            int refundCent = orderItem.getCent()*orderItem.getQuantity();
            // The refund is unit cent times quantity in int arithmetic, e.g. 150 × 3 = 450. It is
            // credited to the item's user against the parent order id and the order type's consume
            // code.
            RefundParam refundParam = new RefundParam();
            refundParam.setCent(refundCent);
            refundParam.setEntityId(orderItem.getOrder().getId());
            refundParam.setConsumeTypeCode(orderItem.getOrderType().getCode());
            refundParam.setUserId(orderItem.getUser().getId());
            // A zero total, such as for a free item, skips the cents call entirely.
            if (refundCent > 0) {
                centsService.refundCent(refundParam);
            }
            // 记录操作日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperation(SalesOrderItem.OrderAction.CANCEL.getName());
            operLog.setLogTime(new Date());
            // The log links to the id-only update object rather than the loaded item.
            operLog.setOrderItem(updateOrder);
            operLogDao.insert(operLog);
        }
    }
    
    @Transactional(isolation = Isolation.READ_COMMITTED,propagation= Propagation.REQUIRED)
    @Override
    public void sendOrder(SalesOrderItem sendOrder) {
        // Works on the caller's object directly: its status decides whether anything happens, and
        // its sku id and quantity drive the stock change, so the caller must pass a fully loaded
        // item.
        long orderItemId = sendOrder.getId();
        if(null == sendOrder) {
            return ;
        }
        // 判断是否是已处理状态
        if(sendOrder.getStatus()==SalesOrderItem.Status.DEALED) {
            // 设置为发货中状态
            sendOrder.setStatus(SalesOrderItem.Status.SENDING);
            // Only a DEALED item moves to SENDING. The whole passed object is written, and no
            // cached item entry is evicted here, unlike in cancelOrder.
            update(sendOrder);
            // 减少库存
            long skuId = sendOrder.getSku().getId();
            int quantity = sendOrder.getQuantity();
            // Sending removes the quantity from both physical stock and the occupied count raised
            // when the order was created through SalesOrderService.insert.
            skuService.decreaseStockAndOccupiedOnSend(skuId, quantity);
            // 记录操作日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperation(SalesOrderItem.OrderAction.MANUAL_SEND.getName());
            operLog.setLogTime(new Date());
            operLog.setOrderItem(sendOrder);
            operLogDao.insert(operLog);
        }
    }
    
    @Transactional(isolation = Isolation.READ_COMMITTED,propagation= Propagation.REQUIRED)
    @Override
    public void repeatSendOrder(long orderItemId) {
         
    }
    
    @Override
    public void dealWithOrderItems(boolean isBatch, Long... orderItemIds) {
        // A null or empty id array does nothing. The DAO marks all ids in one call, then their
        // cache keys are deleted directly because this method has no @CacheEvict.
        if(ArrayUtils.isNotEmpty(orderItemIds)) {
            // 更新状态
            entityDao.dealWithOrderItems(orderItemIds);
            // 清除订单条目缓存
            batchClearCachedSalesOrderItems(Arrays.asList(orderItemIds));
            // 记录操作日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            // isBatch only chooses the logged action name; the status update is identical either
            // way.
            operLog.setOperation(isBatch ? SalesOrderItem.OrderAction.BATCH_DEAL.getName() : SalesOrderItem.OrderAction.MANUAL_DEAL.getName());
            operLog.setLogTime(new Date());
            // The first log is built by hand and the others are property copies of it, so all rows
            // share action and timestamp and differ only in item id; ids {5, 8, 9} give three rows
            // in one batch insert.
            operLog.setOrderItem(new SalesOrderItem(orderItemIds[0]));
            if( orderItemIds.length == 1 ) {
                operLogDao.insert(operLog);
            } else {
                List<OrderItemOperationLog> operLogList = Lists.newArrayListWithExpectedSize(orderItemIds.length);
                operLogList.add(operLog);
                for(int i=1;i<orderItemIds.length;i++) {
                    OrderItemOperationLog orderOperLog = new OrderItemOperationLog();
                    try {
                        // If copying throws, that id is left out of the batch and no error
                        // surfaces.
                        BeanUtils.copyProperties(orderOperLog, operLog);
                        orderOperLog.setOrderItem(new SalesOrderItem(orderItemIds[i]));
                        operLogList.add(orderOperLog);
                    } catch (Exception e) {
                    }
                }
                operLogDao.batchInsert(operLogList);
            }
        }
    }
    
    private void batchClearSaleOrderItemCachesIdIn(List<Long> odrItemIdList) {
        String orderItemKeyPrefix = "'cache.sale_order_item.'+";
        orderItemKeyPrefix = StringUtils.substringBetween(orderItemKeyPrefix,"'");
        List<String> cacheKeyList = Lists.newArrayList();
        for(Long id : odrItemIdList) {
            cacheKeyList.add(orderItemKeyPrefix+id);
        }
        jedisTemplate.del(cacheKeyList.toArray(new String[] {}));
    }

    @Override
    @CacheEvict(value = "cache", key = "'cache.sale_order_item.'+ #orderItemId")
    public void updateOrderState(long orderItemId, SalesOrderItem.Status newStatus) {
        // Non-positive ids, and any status other than SUCCESS, EXCHANGED or REFUNDED, are ignored
        // without error.
        if(orderItemId <=0 ) {
            return ;
        }
        if(newStatus == SalesOrderItem.Status.SUCCESS || newStatus == SalesOrderItem.Status.EXCHANGED || newStatus == SalesOrderItem.Status.REFUNDED ) {
            // 更新状态
            SalesOrderItem updateOrdItem = new SalesOrderItem();
            updateOrdItem.setId(orderItemId);
            updateOrdItem.setStatus(newStatus);
            update(updateOrdItem);
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            Date currDate = new Date();
            operLog.setLogTime(currDate);
            operLog.setOrderItem(new SalesOrderItem(orderItemId));
            String operation = "";
            // status holds the return-record status to write. SUCCESS leaves 0, meaning no record
            // update; EXCHANGED gives 2 and REFUNDED gives 4, replacing the 1 and 3 written when
            // an exchange or refund starts.
            int status = 0;
            if(newStatus == SalesOrderItem.Status.SUCCESS) {
                operation = SalesOrderItem.OrderAction.RECEIVE.getName();
            } else if(newStatus == SalesOrderItem.Status.EXCHANGED) {
                operation = SalesOrderItem.OrderAction.COMPLETE_EXCHANGE.getName();
                status = 2;
            } else if(newStatus == SalesOrderItem.Status.REFUNDED) {
                operation = SalesOrderItem.OrderAction.COMPLETE_REFUND.getName();
                status = 4;
            }
            operLog.setOperation(operation);
            // 记录操作日志
            operLogDao.insert(operLog);
            if( status != 0 ) {
                // The record object carries only the item, the finish time shared with the log
                // entry, and the new status.
                ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
                prodReturnRecord.setOrderItem(updateOrdItem);
                prodReturnRecord.setOrderFinishTime(currDate);
                prodReturnRecord.setStatus(status);
                prodReturnRecordDao.update(prodReturnRecord);            
            }
        }
    }
    
    @Override
    public List<SalesOrderItem> findDealedOrderItemsByCodesIn(List<String> orderCodes) {
        // A null or empty code list returns an empty list without a DAO call.
        if(CollectionUtils.isNotEmpty(orderCodes)) {
            return entityDao.findDealedOrderItemsByCodesIn(orderCodes);
        }
        return Collections.emptyList();
    }

    /**
     * Each DTO's salesOrderItem must carry id, sku and quantity. Unlike sendOrder, no status check
     * happens here, so callers must pass only items already judged sendable.
     */
    public void updateSalesOrderItemsForBitchSend( List<OrderBitchSendImportExcelDto> canSendOrderDtos, AdminUser loginedUser) {
        // Items are updated and stock is decremented one by one. The per-item cache keys are then
        // cleared in one delete, with ids read through the nested property path salesOrderItem.id.
        for(OrderBitchSendImportExcelDto sendDto:canSendOrderDtos){
            //更新状态、快递及运单号            
            SalesOrderItem updateItem = new SalesOrderItem();
            updateItem.setStatus(SalesOrderItem.Status.SENDING);
            updateItem.setExpress(new DictExpress(sendDto.getExpressId()));
            updateItem.setTransportNo(sendDto.getTransportNo());
            updateItem.setId(sendDto.getSalesOrderItem().getId());
            this.update(updateItem);
            //扣减库存 实物扣减  占用减少
            skuService.decreaseStockAndOccupiedOnSend(sendDto.getSalesOrderItem().getSku().getId(),sendDto.getSalesOrderItem().getQuantity()); 
        }
        //清除相关缓存
        batchClearCachedSalesOrderItems(Collections3.extractToList(canSendOrderDtos, "salesOrderItem.id"));
        //记录日志
        List<OrderItemOperationLog> operationLogs  = Lists.newArrayList();
        // All log rows share one timestamp and the logged-in admin as operator, and are written in
        // a single batch insert.
        Date logDateTime = new Date();
        for (OrderBitchSendImportExcelDto dto : canSendOrderDtos) {
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperator(loginedUser);
            operLog.setLogTime(logDateTime);
            operLog.setOrderItem(dto.getSalesOrderItem());
            operLog.setOperation(SalesOrderItem.OrderAction.BATCH_SEND.getName());
            operLog.setNote("批量发货");
            operationLogs.add(operLog);
        }        
        operLogDao.batchInsert(operationLogs);
    }
    
    
    private void batchClearCachedSalesOrderItems( List<Long> odrItemIdList) {
        //清除订单
        String itemCacheKeyPrev = "'cache.sale_order_item.'+" ;
        // The prefix is cut from between the quotes of the same SpEL text used in @CacheEvict,
        // giving cache.sale_order_item., so id 42 becomes key cache.sale_order_item.42. Changing
        // the annotation key means changing this text too.
        itemCacheKeyPrev = StringUtils.substringBetween(itemCacheKeyPrev, "'");
        List<String> itemCacheKeyList = Lists.newArrayListWithExpectedSize(odrItemIdList.size());
        for(Long itemId:odrItemIdList){
            itemCacheKeyList.add(itemCacheKeyPrev+itemId);
        }
        // All keys are removed in one Redis delete call.
        jedisTemplate.del(itemCacheKeyList.toArray(new String[]{}));        
    }

    @Override
    public void exchangeSalesOrderItems(OrderItemExchageRefundParamDto exchageParamDto) throws Exception {
        // Reloads the item; a missing id throws a checked Exception carrying the message shown.
        SalesOrderItem orderItemForUpdate = getById(exchageParamDto.getOrderItemId());
        if(null==orderItemForUpdate){
            throw new Exception("订单不存在"); 
        }
        // 更新状态
        orderItemForUpdate.setStatus(SalesOrderItem.Status.EXCHANGING);
        // The full loaded item is written back with status EXCHANGING; no cents are refunded for
        // an exchange.
        update(orderItemForUpdate);
        // 恢复库存
        if(!exchageParamDto.getCanUse()){//如果可用，已有的库存不需处理   
            // Only unusable goods trigger this SKU adjustment, with the exchange quantity; usable
            // goods leave stock as it is.
            skuService.decrStockAndIncrDefectStockOnExchange(orderItemForUpdate.getSku().getId(),exchageParamDto.getQuantity());   
        }
        // 记录操作日志
        OrderItemOperationLog operLog = new OrderItemOperationLog();
        Date orderOpTime = new Date();
        operLog.setLogTime(orderOpTime);
        operLog.setOrderItem(orderItemForUpdate);
        operLog.setOperation(SalesOrderItem.OrderAction.EXCHANGE.getName());
        String notePattern ="换货说明：{0} <br/>  商品是否可用：{1} <br/>  换货数量:{2}";
        // MessageFormat fills in the explanation, 是 or 否 for usability, and the quantity. The
        // quantity is formatted as a number, so 1000 may appear with a grouping separator.
        String note = MessageFormat.format(notePattern,exchageParamDto.getNote(),exchageParamDto.getCanUse() ?"是":"否",exchageParamDto.getQuantity());
        operLog.setNote(note);
        operLogDao.insert(operLog);
        //记录产品退换货信息
        ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
        prodReturnRecord.setCount(exchageParamDto.getQuantity());
        prodReturnRecord.setNote(exchageParamDto.getNote());
        prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
        prodReturnRecord.setOrderItem(orderItemForUpdate);
        prodReturnRecord.setOrderOpTime(orderOpTime);
        prodReturnRecord.setStatus(1);//处理中
        prodReturnRecord.setType(1);//换货
        // This record's status is overwritten with 2 by updateOrderState once the item reaches
        // EXCHANGED.
        prodReturnRecordDao.insert(prodReturnRecord);
    }

    @Override
    public void doRefundSalesOrderItems(OrderItemExchageRefundParamDto refundParamDto) throws Exception {
        // A missing item throws IllegalArgumentException naming the requested id.
        SalesOrderItem orderItemForUpdate = getById(refundParamDto.getOrderItemId());
        if(null==orderItemForUpdate){
            throw new IllegalArgumentException("订单【orderItemId:"+refundParamDto.getOrderItemId()+"】不存在"); 
        }
        // 更新状态
        orderItemForUpdate.setStatus(SalesOrderItem.Status.REFUNDING);
        update(orderItemForUpdate);
        //恢复库存(恢复实物库存)
        if(refundParamDto.getCanUse()){//可用 商品库存加
            // Exactly one SKU adjustment runs with the refund quantity, chosen by whether the
            // goods are usable.
            skuService.increaseStockOnRefundIfCanUse(orderItemForUpdate.getSku().getId(),refundParamDto.getQuantity());
        }else{//不可用，商品库存不变，商品残次库存数量加
            skuService.increaseDefectStockOnRefundIfCanotUse(orderItemForUpdate.getSku().getId(),refundParamDto.getQuantity());
        }       
        //构造退款参数
        int refundCent = orderItemForUpdate.getCent()*refundParamDto.getQuantity();
        // The refund uses the requested quantity, not the item's full quantity: unit cent 200 with
        // 1 of 3 returned refunds 200. A zero result skips the cents call below.
        RefundParam refundParam = new RefundParam();
        refundParam.setCent(refundCent);
        refundParam.setEntityId(orderItemForUpdate.getOrder().getId());
        refundParam.setConsumeTypeCode(orderItemForUpdate.getOrderType().getCode());
        refundParam.setUserId(orderItemForUpdate.getUser().getId());
        if (refundCent > 0) {
            centsService.refundCent(refundParam);
        }
        // 记录操作日志
        OrderItemOperationLog operLog = new OrderItemOperationLog();
        Date orderOpTime = new Date();
        operLog.setLogTime(orderOpTime);
        operLog.setOrderItem(orderItemForUpdate);
        operLog.setOperation(SalesOrderItem.OrderAction.REFUND.getName());
        String notePattern ="退货说明：{0} <br/>  商品是否可用：{1} <br/>  退货数量:{2}";
        String note = MessageFormat.format(notePattern,refundParamDto.getNote(),refundParamDto.getCanUse() ?"是":"否",refundParamDto.getQuantity());
        operLog.setNote(note);
        operLogDao.insert(operLog);
        //记录产品退换货信息
        ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
        prodReturnRecord.setCount(refundParamDto.getQuantity());
        prodReturnRecord.setNote(refundParamDto.getNote());
        prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
        prodReturnRecord.setOrderOpTime(orderOpTime);
        prodReturnRecord.setOrderItem(orderItemForUpdate);
        // Replaced by 4 when updateOrderState later records REFUNDED for this item.
        prodReturnRecord.setStatus(3);//退款中
        prodReturnRecord.setType(2);//退货 
        prodReturnRecordDao.insert(prodReturnRecord);
    }

    @Override
    public List<OrderItemOperationLog> findOperationLogByOrderItemId(Long orderItemId) {
        // Returns the log rows written by the state-changing methods above for one item.
        return operLogDao.findByOrderItemId(orderItemId);
    }


}
