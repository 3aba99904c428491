/*
 * Manages order items (sub-orders) through their admin lifecycle: processing, shipping one at a
 * time or from an imported sheet, cancelling, exchange and refund, and per-user status counts.
 * State changes write the item through the inherited CrudService update or an OrderItemDao batch
 * call, adjust SKU stock through ISkuService, give points back through ICentsService where points
 * were spent, and append OrderItemOperationLog rows. Exchanges and refunds also insert a
 * ProdReturnRecord, which updateOrderState later completes. Per-item cache entries under
 * 'cache.sale_order_item.<id>' are dropped by @CacheEvict for single items, and for batches by
 * deleting the same key strings through JedisTemplate. Re-sending card details runs on its own
 * thread, which builds a message from the delivery records and writes each record's deliver status
 * back.
 */
package com.fenletra.rocomall.service.impl.order;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.dto.RefundParam;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelDto;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelFailDto;
import com.fenletra.rocomall.dto.admin.OrderItemExchageRefundParamDto;
import com.fenletra.rocomall.entity.CardDeliverRecord;
import com.fenletra.rocomall.entity.OrderItemOperationLog;
import com.fenletra.rocomall.entity.ProdReturnRecord;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.VirtualProduct;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.dict.express.DictExpress;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.enumconst.Status;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.repository.OrderItemOperationLogDao;
import com.fenletra.rocomall.repository.ProdReturnRecordDao;
import com.fenletra.rocomall.repository.order.OrderItemDao;
import com.fenletra.rocomall.service.IAddressService;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.service.cent.ICentsService;
import com.fenletra.rocomall.service.dict.express.IDictExpressService;
import com.fenletra.rocomall.service.impl.ICardDeliverRecordService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.service.product.ISupplierService;
import com.fenletra.rocomall.service.product.IVirtualProductService;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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

@Service
@Transactional
public class OrderItemService extends CrudService<OrderItemDao, OrderItem> implements IOrderItemService {
    /**
     * Receives one log row per action on an item, as a single insert or as a batch insert.
     */
    @Autowired
    private OrderItemOperationLogDao operLogDao;
    /**
     * Holds exchange and refund records: inserted when an exchange or refund starts, and updated
     * when updateOrderState completes it.
     */
    @Autowired
    private ProdReturnRecordDao prodReturnRecordDao;
    @Autowired
    private ISkuService skuService;
    @Autowired
    private IOrderService orderService;
    @Autowired
    private JedisTemplate jedisTemplate;
    @Autowired
    private IAddressService addressService;
    @Autowired
    private IDictExpressService expressService;
    @Autowired
    private IProductService productService;
    @Autowired
    private ISupplierService supplierService;
    @Autowired
    private IUserService userService;
    @Autowired
    private ICardDeliverRecordService cardDeliverRecordService;
    @Autowired
    private IVirtualProductService virtualProductService;
    @Autowired
    private ICentsService centsService;

    /**
     * Results are cached per order id, so a later call with the same id can be answered from the
     * cache instead of the DAO.
     */
    @Cacheable(value = "cache", key = "'cache.sale_order_items_in_order.'+#orderId")
    @Override
    public List<OrderItem> findByOrderId(Long orderId) {
        return entityDao.findByOrderId(orderId);
    }

    @Override
    public OrderItem getSaleItemWithExpressById(Long id) {
        return entityDao.getSaleItemWithExpressById(id);
    }

    /**
     * Does nothing unless all three inputs are valid: a positive express id, a non-empty transport
     * number and a positive item id. When it runs, the partial entity carries only the id, express
     * and transport number into the update.
     */
    @CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
    @Override
    public void updateExpressAndTransportNoById(long expressId, String transportNo, long orderItemId) {
        if (expressId > 0 && StringUtils.isNotEmpty(transportNo) && orderItemId > 0) {
            OrderItem orderItem = new OrderItem();
            orderItem.setId(orderItemId);
            orderItem.setExpress(new DictExpress(expressId));
            orderItem.setTransportNo(transportNo);
            super.update(orderItem);
        }
    }

    @Override
    public List<OrderItem> findWithSkuByOrderIdsIn(List<Long> orderIdList) {
        // An empty or null id list returns an empty list without querying, so the DAO never gets
        // an empty IN list.
        if (CollectionUtils.isNotEmpty(orderIdList)) {
            return entityDao.findWithSkuByOrderIdsIn(orderIdList);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Page<OrderItem> adminSearch(Map<String, Object> params, Pageable pageable) {
        // Counts first and fetches rows only when the total passes the page offset. With 25
        // matches and page size 10, page 3 (offset 20) loads rows, while page 4 (offset 30)
        // returns an empty content list that still reports total 25.
        Long total = entityDao.adminSearchTotal(params);
        List<OrderItem> orderitems = Collections.emptyList();
        if (total > pageable.getOffset()) {
            // Paging values travel inside the shared params map, so the caller's map comes back
            // holding offset, pageSize and sort.
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            orderitems = entityDao.adminSearch(params);
        }
        return new PageImpl<OrderItem>(orderitems, pageable, total);
    }

    @Override
    public List<OrderItem> adminExportSearch(Map<String, Object> params) {
        return entityDao.adminExportSearch(params);
    }

    @Override
    public void cancelOrder(long orderId, Long loggedUserId, boolean isReleaseOccupedStock) {
        // The update object carries the order and no item id, and sets both the customer status
        // and the admin status to CANCELED.
        Order order = orderService.getById(orderId);
        OrderItem updateItem = new OrderItem();
        updateItem.setAdmStatus(OrderItem.AdmStatus.CANCELED);
        updateItem.setStatus(OrderItem.Status.CANCELED);
        updateItem.setOrder(order);
        update(updateItem);
        // The refund uses the points recorded on the whole order, not summed from its items, and
        // it is only issued when that number is positive.
        int refundCent = order.getCent();
        //退回订单所用积分
        if (refundCent > 0) {
            RefundParam refundParam = new RefundParam();
            refundParam.setCent(refundCent);
            refundParam.setEntityId(orderId);
            refundParam.setConsumeTypeCode(OrderItem.OrderType.common.getCode());
            refundParam.setUserId(order.getUser().getId());
            centsService.refundCent(refundParam);
        }
        // Occupied stock is released only when the caller asks for it; the final argument is
        // passed to the order service unchanged.
        if (isReleaseOccupedStock) {
            orderService.releaseOrOccupyStockByOrderId(orderId, 1);
        }
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
    @Override
    public void cancelOrderItem(long orderItemId, Long loggedUserId) {
        // Only an item still in PAID is cancelled; any other status, or a missing item, makes the
        // call a no-op with no log.
        OrderItem orderItem = getById(orderItemId);
        if (orderItem != null && orderItem.getStatus() == OrderItem.Status.PAID) {
            OrderItem item = new OrderItem();
            item.setId(orderItemId);
            item.setStatus(OrderItem.Status.CANCELED);
            update(item);
            //减少已占用的及销量
            skuService.decreaseOccupiedStockAndSaleVolumeOnCancel(orderItem.getSku().getId(), orderItem.getQuantity());
            //退回积分参数
            int refundCent = orderItem.getCent() * orderItem.getQuantity();

            RefundParam refundParam = new RefundParam();
            refundParam.setCent(refundCent);
            refundParam.setEntityId(orderItem.getOrder().getId());
            refundParam.setConsumeTypeCode(orderItem.getOrderType().getCode());
            refundParam.setUserId(orderItem.getUser().getId());
            if (refundCent > 0) {
                centsService.refundCent(refundParam);
            }
            //记录取消日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperator(new AdminUser(loggedUserId));
            operLog.setOperation(OrderItem.OrderAction.CANCEL.getName());
            operLog.setLogTime(new Date());
            // The log references the id-only item built for the update, which is enough to link
            // the row to the order item.
            operLog.setOrderItem(item);
            operLogDao.insert(operLog);
        }
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void sendOrder(OrderItem sendOrder, Long loggedUserId) {
        long orderItemId = sendOrder.getId();
        // Only an item in DEALED moves to SENDING; an item in any other status leaves stock and
        // logs untouched.
        if (sendOrder != null && sendOrder.getStatus() == OrderItem.Status.DEALED) {
            sendOrder.setStatus(OrderItem.Status.SENDING);
            update(sendOrder);
            // The item is read again after the update because the passed object may not carry the
            // SKU and quantity needed to move stock.
            OrderItem detail = entityDao.getById(orderItemId);
            long skuId = detail.getSku().getId();
            int quantity = detail.getQuantity();
            // Decreases both sellable stock and occupied stock by the item quantity, the same call
            // the batch send path uses.
            skuService.decreaseStockAndOccupiedOnSend(skuId, quantity);
            //写入发货日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperator(new AdminUser(loggedUserId));
            operLog.setOperation(OrderItem.OrderAction.MANUAL_SEND.getName());
            operLog.setLogTime(new Date());
            operLog.setOrderItem(sendOrder);
            operLogDao.insert(operLog);
        }
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void repeatSendOrder(long orderItemId) {
        if (orderItemId > 0) {
            // Delivery records are fetched whatever their current status, so every card issued for
            // the item is sent again.
            OrderItem orderItem = super.getById(orderItemId);
            List<CardDeliverRecord> cardDeliverRecords = cardDeliverRecordService.getRecordByOrderItemIdNoStatus(orderItemId);
            Long userId = orderItem.getUser().getId();
            Sku sku = skuService.getById(orderItem.getSku().getId());
            // The message is built and records are updated on a new plain thread. Spring binds
            // transactions to the calling thread, so that work runs outside this method's
            // transaction, and the call returns before it finishes.
            new Thread(new SendSMS(cardDeliverRecords, sku.getName(), userId)).start();
        }
    }

    /**
     * Builds a text listing the cards or codes delivered for one order item and writes a deliver
     * status back to each record.
     */
    class SendSMS implements Runnable {

        private List<CardDeliverRecord> recordList;
        private String skuName;
        private Long userId;

        public SendSMS(List<CardDeliverRecord> records, String skuName, Long userId) {
            recordList = records;
            this.skuName = skuName;
            this.userId = userId;
        }

        @Override
        public void run() {
            try {
                // With no records there is nothing to send and no status to write, so the task
                // just logs and ends.
                if (recordList == null || recordList.size() == 0) {
                    logger.info("没有发货记录.");
                    return;
                }
                // A new SimpleDateFormat per run keeps the formatter confined to this thread,
                // since the class is not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                User u = userService.getById(userId);
                String content = "您已成功兑换%s，请妥善保管，如有问题请联系客服4000000000。";
                //拼短信内容.
                StringBuffer smsInfo = new StringBuffer(100);
                // The message starts with the trimmed SKU name and a colon, and each record's
                // details follow.
                smsInfo.append(skuName.trim()).append(":");
                int j = recordList.size();
                for (int i = 0; i < j; i++) {
                    CardDeliverRecord cdr = recordList.get(i);
                    long vpId = cdr.getVirtualProductId();
                    VirtualProduct virtualProduct = virtualProductService.getById(vpId);
                    // Card-password products contribute card number, password and expiry;
                    // exchange-code products contribute the code and expiry; other types add
                    // nothing for that record.
                    if (virtualProduct.getType().equals(VirtualProduct.Type.CARD_PWD)) {
                        smsInfo.append("卡号").append(virtualProduct.getCardno()).append("，");
                        smsInfo.append("密码").append(virtualProduct.getPasswd()).append("，");
                        smsInfo.append("有效期至").append(sdf.format(virtualProduct.getExpired())).append("，");
                    } else if (virtualProduct.getType() == VirtualProduct.Type.EXCHANGE_CODE) {
                        smsInfo.append("兑换码").append(virtualProduct.getPasswd()).append("，");
                        smsInfo.append("有效期至").append(sdf.format(virtualProduct.getExpired())).append("，");
                    }
                    //非最后一条时将末尾的逗号换成分号
                    if (i != j - 1) {
                        smsInfo.deleteCharAt(smsInfo.length() - 1);
                        smsInfo.append(";");
                    }
                }
                boolean status = false;
                if (status) {
                    logger.info("短信发送成功");
                    for (CardDeliverRecord cdr : recordList) {
                        cdr.setDeliverStatus(CardDeliverRecord.DeliverStatus.SUCCESS);
                        cardDeliverRecordService.update(cdr);
                    }
                } else {
                    logger.info("短信发送失败");
                    for (CardDeliverRecord cdr : recordList) {
                        cdr.setDeliverStatus(CardDeliverRecord.DeliverStatus.FAILED);
                        cardDeliverRecordService.update(cdr);
                    }
                }
            } catch (Exception e) {
                logger.info("短信发送失败");
                for (CardDeliverRecord cdr : recordList) {
                    cdr.setDeliverStatus(CardDeliverRecord.DeliverStatus.FAILED);
                    cardDeliverRecordService.update(cdr);
                }
            }

        }
    }


    @Override
    public void dealWithOrderItems(boolean isBatch, AdminUser operator, Long... orderItemIds) {
        if (ArrayUtils.isNotEmpty(orderItemIds)) {
            entityDao.dealWithOrderItems(orderItemIds);
            batchClearCachedOrderItems(Arrays.asList(orderItemIds));
            //记录操作日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            // The isBatch flag only picks which action name goes into the log; the database update
            // is the same either way.
            operLog.setOperation(isBatch ? OrderItem.OrderAction.BATCH_DEAL.getName() : OrderItem.OrderAction.MANUAL_DEAL.getName());
            operLog.setLogTime(new Date());
            operLog.setOrderItem(new OrderItem(orderItemIds[0]));
            operLog.setOperator(operator);
            // A single id takes a plain insert. For several ids, the first log is copied for each
            // of the rest, so ids {7, 8, 9} give three rows with the same operator, action and
            // time but their own item.
            if (orderItemIds.length == 1) {
                operLogDao.insert(operLog);
            } else {
                //对第一条记录外的其它记录使用拷贝新建记录后在一次性插入到数据库
                List<OrderItemOperationLog> operLogList = Lists.newArrayListWithExpectedSize(orderItemIds.length);
                operLogList.add(operLog);
                for (int i = 1; i < orderItemIds.length; i++) {
                    OrderItemOperationLog orderOperLog = new OrderItemOperationLog();
                    try {
                        // Commons BeanUtils takes the destination first, so this fills the new log
                        // from the template before its order item is replaced.
                        BeanUtils.copyProperties(orderOperLog, operLog);
                        orderOperLog.setOrderItem(new OrderItem(orderItemIds[i]));
                        operLogList.add(orderOperLog);
                    } catch (Exception e) {
                    }
                }
                operLogDao.batchInsert(operLogList);
            }
        }
    }

    private void batchClearSaleOrderItemCachesIdIn(List<Long> odrItemIdList) {
        // Takes the literal between the quotes of the SpEL key used by @CacheEvict, giving the
        // prefix cache.sale_order_item.; with id 42 the key becomes cache.sale_order_item.42.
        String orderItemKeyPrefix = "'cache.sale_order_item.'+";
        orderItemKeyPrefix = StringUtils.substringBetween(orderItemKeyPrefix, "'");
        List<String> cacheKeyList = Lists.newArrayList();
        for (Long id : odrItemIdList) {
            cacheKeyList.add(orderItemKeyPrefix + id);
        }
        jedisTemplate.del(cacheKeyList.toArray(new String[0]));
    }

    @CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
    @Override
    public void updateOrderState(long orderItemId, OrderItem.Status newStatus, OrderItem.AdmStatus admStatus, Long loggedUserId) {
        // Only the terminal statuses FINISH, EXCHANGED and REFUNDED are accepted; any other
        // status, or a non-positive id, returns without writing.
        if (orderItemId > 0 && (newStatus == OrderItem.Status.FINISH || newStatus == OrderItem.Status.EXCHANGED || newStatus == OrderItem.Status.REFUNDED)) {
            OrderItem updateOrdItem = new OrderItem();
            updateOrdItem.setId(orderItemId);
            updateOrdItem.setStatus(newStatus);
            updateOrdItem.setAdmStatus(admStatus);
            super.update(updateOrdItem);
            //记录操作日志
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperator(new AdminUser(loggedUserId));
            // One timestamp serves both the log time and the return record's finish time, so the
            // two rows agree.
            Date currDate = new Date();
            operLog.setLogTime(currDate);
            operLog.setOrderItem(new OrderItem(orderItemId));
            String operation = "";
            int status = 0;
            // FINISH keeps status at 0, so a received item gets a log row but no return record
            // update.
            if (newStatus == OrderItem.Status.FINISH) {
                operation = OrderItem.OrderAction.RECEIVE.getName();
            } else if (newStatus == OrderItem.Status.EXCHANGED) {
                operation = OrderItem.OrderAction.COMPLETE_EXCHANGE.getName();
                status = 2;
            } else if (newStatus == OrderItem.Status.REFUNDED) {
                operation = OrderItem.OrderAction.COMPLETE_REFUND.getName();
                status = 4;
            }
            operLog.setOperation(operation);
            operLogDao.insert(operLog);

            //记录订单子单换货(status==2)或退货(status==4)记录数据
            if (status != 0) {
                ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
                prodReturnRecord.setOrderItem(updateOrdItem);
                prodReturnRecord.setOrderFinishTime(currDate);
                prodReturnRecord.setStatus(status);
                // Completes the record inserted by exchangeSalesOrderItems or
                // doRefundSalesOrderItems, moving it from 1 to 2 or from 3 to 4 together with the
                // finish time.
                prodReturnRecordDao.update(prodReturnRecord);
            }
        }
    }

    @Override
    public List<OrderItem> findDealedOrderItemsByCodesIn(List<String> orderCodes) {
        // An empty or null code list returns an empty list without querying the DAO.
        if (CollectionUtils.isNotEmpty(orderCodes)) {
            return entityDao.findDealedOrderItemsByCodesIn(orderCodes);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void exchangeSalesOrderItems(OrderItemExchageRefundParamDto exchageParamDto) throws Exception {
        //更新订单子单状态为换货中
        OrderItem orderItemForUpdate = this.getById(exchageParamDto.getOrderItemId());
        if (null == orderItemForUpdate) {
            throw new Exception("订单不存在");
        }
        orderItemForUpdate.setStatus(OrderItem.Status.EXCHANGING);
        //更新订单子单状态
        update(orderItemForUpdate);
        // 如果该商品不可用(缺陷)：按换货数量减少商品在售数量，增加残次品数量
        if (!exchageParamDto.getCanUse()) {
            skuService.decrStockAndIncrDefectStockOnExchange(orderItemForUpdate.getSku().getId(), exchageParamDto.getQuantity());
        }
        //记录订单操作记录
        OrderItemOperationLog operLog = new OrderItemOperationLog();
        Date orderOpTime = new Date();
        operLog.setLogTime(orderOpTime);
        operLog.setOrderItem(orderItemForUpdate);
        operLog.setOperation(OrderItem.OrderAction.EXCHANGE.getName());
        String notePattern = "换货说明：{0} <br/>  商品是否可用：{1} <br/>  换货数量:{2}";
        // MessageFormat formats the quantity with the default locale's number format, so a
        // quantity of 1234 can show as 1,234 in the note.
        String note = MessageFormat.format(notePattern, exchageParamDto.getNote(), exchageParamDto.getCanUse() ? "是" : "否", exchageParamDto.getQuantity());
        operLog.setNote(note);
        operLogDao.insert(operLog);

        //记录订单换货记录
        ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
        // The record stores the requested quantity and the item's creation time; updateOrderState
        // later adds the finish time and status 2.
        prodReturnRecord.setCount(exchageParamDto.getQuantity());
        prodReturnRecord.setNote(exchageParamDto.getNote());
        prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
        prodReturnRecord.setOrderItem(orderItemForUpdate);
        prodReturnRecord.setOrderOpTime(orderOpTime);

        //订单状态(1 :换货中 、3：退货中)
        prodReturnRecord.setStatus(1);
        //订单类型(1 :换货记录 、2：退货记录)
        prodReturnRecord.setType(1);
        prodReturnRecordDao.insert(prodReturnRecord);
    }

    @Override
    public void doRefundSalesOrderItems(OrderItemExchageRefundParamDto refundParamDto) throws Exception {
        // Unlike the exchange path, a missing item is reported with IllegalArgumentException and
        // the id in the message.
        OrderItem orderItemForUpdate = this.getById(refundParamDto.getOrderItemId());
        if (null == orderItemForUpdate) {
            throw new IllegalArgumentException("订单【orderItemId:" + refundParamDto.getOrderItemId() + "】不存在");
        }
        //更新订单子单状态为退货中
        orderItemForUpdate.setStatus(OrderItem.Status.REFUNDING);
        //更新订单子单状态
        update(orderItemForUpdate);
        // 如果该商品可用：按退货数量增加商品在售数量
        if (refundParamDto.getCanUse()) {
            skuService.increaseStockOnRefundIfCanUse(orderItemForUpdate.getSku().getId(), refundParamDto.getQuantity());
        }
        //子单返还积分参数
        int refundCent = orderItemForUpdate.getCent() * refundParamDto.getQuantity();

        RefundParam refundParam = new RefundParam();
        refundParam.setCent(refundCent);
        refundParam.setEntityId(orderItemForUpdate.getOrder().getId());
        refundParam.setConsumeTypeCode(orderItemForUpdate.getOrderType().getCode());
        refundParam.setUserId(orderItemForUpdate.getUser().getId());
        if (refundCent > 0) {
            centsService.refundCent(refundParam);
        }

        //记录订单操作记录
        OrderItemOperationLog operLog = new OrderItemOperationLog();
        Date orderOpTime = new Date();
        operLog.setLogTime(orderOpTime);
        operLog.setOrderItem(orderItemForUpdate);
        operLog.setOperation(OrderItem.OrderAction.REFUND.getName());
        String notePattern = "退货说明：{0} <br/>  商品是否可用：{1} <br/>  退货数量:{2}";
        String note = MessageFormat.format(notePattern, refundParamDto.getNote(), refundParamDto.getCanUse() ? "是" : "否", refundParamDto.getQuantity());
        operLog.setNote(note);
        operLogDao.insert(operLog);

        //记录订单退货记录
        ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
        // Status 3 and type 2 mark a refund in progress; updateOrderState moves the status to 4
        // when the item reaches REFUNDED.
        prodReturnRecord.setCount(refundParamDto.getQuantity());
        prodReturnRecord.setNote(refundParamDto.getNote());
        prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
        prodReturnRecord.setOrderOpTime(orderOpTime);
        prodReturnRecord.setOrderItem(orderItemForUpdate);

        //订单状态(1 :换货中 、3：退货中)
        prodReturnRecord.setStatus(3);

        //订单类型(1 :换货记录 、2：退货记录)
        prodReturnRecord.setType(2);
        prodReturnRecordDao.insert(prodReturnRecord);
    }

    @Override
    public void buildDetail(OrderItem orderItem) {
        if (orderItem != null) {
            Order order = orderService.getById(orderItem.getOrder().getId());
            order.setUser(userService.getById(order.getUser().getId()));
            Sku sku = skuService.getById(orderItem.getSku().getId());
            // A missing SKU sends -1 as the product id, which is not expected to match a product,
            // so product stays null and the supplier lookup is skipped.
            Product product = productService.getById(sku == null ? -1L : sku.getProduct().getId());
            if (product != null) {
                product.setSupplier(supplierService.getById(product.getSupplier().getId().longValue()));
            }
            if (sku != null) {
                sku.setProduct(product);
            }
            orderItem.setSku(sku);
            orderItem.setOrder(order);
            DictExpress express = orderItem.getExpress();
            // The express is only reloaded when the item already names one by id; otherwise
            // whatever the item holds is kept.
            if (express != null && express.getId() != null)
                orderItem.setExpress(expressService.getById(express.getId()));
        }
    }

    @Override
    public void updateSalesOrderItemsForBitchSend(List<OrderBitchSendImportExcelDto> canSendOrderDtos, AdminUser loginedUser) {
        for (OrderBitchSendImportExcelDto sendDto : canSendOrderDtos) {
            OrderItem updateItem = new OrderItem();
            updateItem.setStatus(OrderItem.Status.SENDING);
            updateItem.setExpress(new DictExpress(sendDto.getExpressId()));
            updateItem.setTransportNo(sendDto.getTransportNo());
            updateItem.setId(sendDto.getOrderItem().getId());
            super.update(updateItem);

            //更新在售数量及已占库存
            skuService.decreaseStockAndOccupiedOnSend(sendDto.getOrderItem().getSku().getId(), sendDto.getOrderItem().getQuantity());
        }
        //批量删除缓存
        skuService.batchClearCachedSkus(Collections3.extractToList(canSendOrderDtos, "orderItem.sku.id"));
        batchClearCachedOrderItems(Collections3.extractToList(canSendOrderDtos, "orderItem.id"));
        //记录操作日志
        List<OrderItemOperationLog> operationLogs = Lists.newArrayList();
        // All rows in the batch share one log time and the same operator, and go to the database
        // in one batch insert.
        final Date logDateTime = new Date();
        for (OrderBitchSendImportExcelDto dto : canSendOrderDtos) {
            OrderItemOperationLog operLog = new OrderItemOperationLog();
            operLog.setOperator(loginedUser);//当前登录的管理员对象
            operLog.setLogTime(logDateTime);
            operLog.setOrderItem(dto.getOrderItem());
            operLog.setOperation(OrderItem.OrderAction.BATCH_SEND.getName());
            operLog.setNote("批量发货");
            operationLogs.add(operLog);
        }
        operLogDao.batchInsert(operationLogs);
    }

    private void batchClearCachedOrderItems(List<Long> odrItemIdList) {
        String itemCacheKeyPrev = "'cache.sale_order_item.'+";
        // Gives the prefix cache.sale_order_item., so the keys deleted here match the strings the
        // single-item @CacheEvict annotations use.
        itemCacheKeyPrev = StringUtils.substringBetween(itemCacheKeyPrev, "'");
        List<String> itemCacheKeyList = Lists.newArrayListWithExpectedSize(odrItemIdList.size());
        for (Long itemId : odrItemIdList) {
            itemCacheKeyList.add(itemCacheKeyPrev + itemId);
        }
        jedisTemplate.del(itemCacheKeyList.toArray(new String[0]));
    }

    @Override
    public List<OrderItemOperationLog> findOperationLogByOrderItemId(Long orderItemId) {
        return operLogDao.findByOrderItemId(orderItemId);
    }

    @Override
    public StatusDto importToSend(List<OrderBitchSendImportExcelDto> sendOrderList, AdminUser operator) {
        List<String> orderCodes = Lists.newArrayList();
        List<String> expressCodes = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(sendOrderList)) {
            orderCodes = Collections3.extractToList(sendOrderList, "orderCode");
            expressCodes = Collections3.extractToList(sendOrderList, "expressCode");
            //[dealed]状态的子单记录
            List<OrderItem> orderItems = findDealedOrderItemsByCodesIn(orderCodes);
            // The whole import stops with no rows sent when none of the codes match a DEALED item,
            // or when none of the express codes match a company.
            if (CollectionUtils.isEmpty(orderItems)) {
                return StatusDto.buildFailureStatusDto("导入失败! 没有可以发货的的订单");
            }
            //获取快递公司信息
            Map<String, DictExpress> expressMap = expressService.findExpressMapByCodesIn(expressCodes);
            if (expressMap.isEmpty()) {
                return StatusDto.buildFailureStatusDto("导入失败! 没有对应的快递公司记录");
            }
            //[dealed]状态的有订单号的子单记录
            Map<String, OrderItem> dealedItemMap = Maps.newHashMap();
            for (OrderItem ordItem : orderItems) {
                dealedItemMap.put(ordItem.getOrderCode(), ordItem);
            }
            // 可以更新的批量发货Excel Dto集合
            List<OrderBitchSendImportExcelDto> canUpdateDtos = Lists.newArrayList();
            // 不可以更新的批量发货Excel失败Dto集合
            List<OrderBitchSendImportExcelFailDto> canNotUpdateDtos = Lists.newArrayList();
            for (OrderBitchSendImportExcelDto dto : sendOrderList) {
                // A valid row reaches 4: the order code adds 2, an open express company adds 1 and
                // a non-empty transport number adds 1. A row with a good code and express but no
                // transport number stops at 3 and fails.
                int correctFieldCount = 0;
                OrderBitchSendImportExcelFailDto failDto = null;
                StringBuffer errorMsgBuf = new StringBuffer();
                // A blank code or a code not in the DEALED lookup fails this row. Codes are unique
                // keys in dealedItemMap, so two items sharing an order code leave only the last
                // one read. A matched code is taken out of the map, so a code repeated in the
                // sheet fails on its later rows instead of sending the item twice.
                if (!StringUtils.isBlank(dto.getOrderCode()) && dealedItemMap.containsKey(dto.getOrderCode())) {
                    correctFieldCount++;
                    OrderItem item = dealedItemMap.remove(dto.getOrderCode());
                    dto.setOrderItem(item);
                    correctFieldCount++;
                } else {
                    errorMsgBuf.append("订单不存在;");
                }
                // The company must exist and have OPEN status; a stopped company fails the row
                // just like an unknown code.
                if (expressMap.containsKey(dto.getExpressCode()) && expressMap.get(dto.getExpressCode()).getStatus() == Status.OPEN) {
                    dto.setExpressId(expressMap.get(dto.getExpressCode()).getId());
                    correctFieldCount++;
                } else {
                    errorMsgBuf.append("快递公司不存在或已停用;");
                }
                if (StringUtils.isNotEmpty(dto.getTransportNo())) {
                    correctFieldCount++;
                } else {
                    errorMsgBuf.append("运单号不能为空；");
                }
                if (correctFieldCount == 4) {
                    canUpdateDtos.add(dto);
                } else {
                    failDto = new OrderBitchSendImportExcelFailDto();
                    failDto.setExpressCode(dto.getExpressCode());
                    failDto.setOrderCode(dto.getOrderCode());
                    failDto.setTransportNo(dto.getTransportNo());
                    failDto.setFailMsg(errorMsgBuf.toString());
                    canNotUpdateDtos.add(failDto);
                }
            }
            // Valid rows are sent even when other rows fail, so a failure result can still mean
            // some items were shipped; the data map lists both groups for the caller.
            if (CollectionUtils.isNotEmpty(canUpdateDtos)) {
                updateSalesOrderItemsForBitchSend(canUpdateDtos, operator);
            }
            // Any failed row turns the whole result into a failure status that carries both lists;
            // success is reported only when every row passed.
            if (Collections3.isNotEmpty(canNotUpdateDtos)) {
                StatusDto res = StatusDto.buildFailureStatusDto();
                Map<String, Object> resMap = Maps.newHashMapWithExpectedSize(2);
                resMap.put("canUpdateDtos", canUpdateDtos);
                resMap.put("canNotUpdateDtos", canNotUpdateDtos);
                res.setData(resMap);
                return res;
            }
            return StatusDto.buildSuccessStatusDto("导入完成");
        }
        return StatusDto.buildFailureStatusDto("导入失败! 请填写数据");
    }

    @Override
    public Map<String, Long> statisOrderNumGroupByStatus(Long userId) {
        Map<String, Long> statusQtyMap = null;
        // Any user id that is not positive skips the query and gives an empty map.
        if (userId > 0) {
            List<Map<String, Object>> orderNumRowList = entityDao.statisOrderNumGroupByStatus(userId);
            if (!CollectionUtils.isEmpty(orderNumRowList)) {
                Long totalCnt = 0L;
                statusQtyMap = Maps.newHashMapWithExpectedSize(orderNumRowList.size());
                for (Map<String, Object> rowMapper : orderNumRowList) {
                    // Keys are the status values as strings, and the extra key total holds their
                    // sum; rows with 3 and 2 orders give total 5. The counts are cast to Long, so
                    // the DAO must return them as Long.
                    String status = rowMapper.get("status").toString();
                    statusQtyMap.put(status, (Long) rowMapper.get("orderNum"));
                    totalCnt += (Long) rowMapper.get("orderNum");
                }
                statusQtyMap.put("total", totalCnt);
            }
        }
        if (null == statusQtyMap) {
            // With no rows, an immutable empty map comes back instead of null, so callers can read
            // it without a null check.
            statusQtyMap = Collections.emptyMap();
        }
        return statusQtyMap;
    }

    @Override
    public void insertItems(List<OrderItem> items) {
        // One insert per item with no batching; an empty list inserts nothing.
        for (OrderItem item : items) {
            entityDao.insert(item);
        }
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public void batchUpdateStatus(OrderItem.Status outStatus, OrderItem.AdmStatus inStatus, List<Long> ids) {
        // An empty or null id list is rejected with a ServiceException, so the batch update never
        // runs with an empty id set.
        if (ids == null || ids.size() == 0) {
            throw new ServiceException("子订单id为空！");
        }
        entityDao.batchUpdateStatus(outStatus, inStatus, ids);
    }
}
