/*
 * Manages the items of mall orders (子订单). It reads them, moves them through statuses such as PAID,
 * DEALED, SENDING, EXCHANGING and REFUNDING and their final states, and records each admin action
 * as an OrderItemOperationLog. Status writes go through the inherited update, while the side
 * effects are coordinated here: SKU stock through ISkuService, points refunds through
 * ICentsService, and exchange or refund rows through ProdReturnRecordDao. Two cache layers are
 * kept in step: per-item entries keyed "cache.sale_order_item.<id>", and per-order item lists
 * cached by findByOrderId and cleared by evictCacheEntitysHook. Spreadsheet shipping rows are
 * checked against dealt items and open couriers, and the valid rows are sent.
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
import com.fenletra.rocomall.entity.Address;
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
import org.springframework.cache.CacheManager;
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

	@Autowired
	private OrderItemOperationLogDao operLogDao;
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
	 * Cached per order under "cache.sale_order_items_in_order.<orderId>". These lists are dropped
	 * as a group by evictItemsInOrderCaches, which clears the lists of all orders at once.
	 */
	@Override
	@Cacheable(value = "cache", key = "'cache.sale_order_items_in_order.'+#orderId")
	public List<OrderItem> findByOrderId(Long orderId) {
		return entityDao.findByOrderId(orderId);
	}

	/**
	 * 子订单增、删、改之后清理按订单缓存的子订单列表
	 */
	@Override
	protected void evictCacheEntitysHook() {
		// The hook takes no ids, so it clears the cached item list of every order, not only the
		// one that changed.
		evictItemsInOrderCaches(cacheManager);
	}

	/**
	 * 清理findByOrderId缓存的所有子订单列表；不经本Service改动子订单时（如配送单导入物流）也须调用
	 */
	static void evictItemsInOrderCaches(CacheManager cacheManager) {
		// substringBetween with the tag "'" returns the text between the first two quotes. That
		// gives "cache.sale_order_items_in_order.", the same literal used in the key on
		// findByOrderId, so order 42's list sits under "cache.sale_order_items_in_order.42".
		String itemsInOrderKeyPrev = StringUtils.substringBetween("'cache.sale_order_items_in_order.'+", "'");
		// Treats the native store of the "cache" cache as a Map. Removing from its keySet removes
		// the entries themselves, because a map's keySet is a live view.
		Map<?, ?> cachedEntries = (Map<?, ?>) cacheManager.getCache("cache").getNativeCache();
		cachedEntries.keySet().removeIf(key -> key.toString().startsWith(itemsInOrderKeyPrev));
	}

	@Override
	public OrderItem getSaleItemWithExpressById(Long id) {
		return entityDao.getSaleItemWithExpressById(id);
	}

	@CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
	@Override
	public void updateExpressAndTransportNoById(long expressId, String transportNo, long orderItemId) {
		// All three arguments must be set. Otherwise nothing is written and nothing is thrown,
		// though @CacheEvict still drops the item's cached entry.
		if (expressId > 0 && StringUtils.isNotEmpty(transportNo) && orderItemId > 0) {
			OrderItem orderItem = new OrderItem();
			orderItem.setId(orderItemId);
			orderItem.setExpress(new DictExpress(expressId));
			orderItem.setTransportNo(transportNo);
			update(orderItem);
		}
	}

	@Override
	public List<OrderItem> findWithSkuByOrderIdsIn(List<Long> orderIdList) {
		// A null or empty list returns an immutable empty list without querying.
		if (CollectionUtils.isNotEmpty(orderIdList)) {
			return entityDao.findWithSkuByOrderIdsIn(orderIdList);
		}
		return Collections.emptyList();
	}

	@Override
	public Page<OrderItem> adminSearch(Map<String, Object> params, Pageable pageable) {
		// Counts first and fetches rows only when the page starts before the end. With total 25
		// and page size 10, offset 20 fetches rows; offset 30 returns an empty content list that
		// still reports total 25.
		Long total = entityDao.adminSearchTotal(params);
		List<OrderItem> orderitems = Collections.emptyList();
		if (total > pageable.getOffset()) {
			// The paging values are written into the caller's params map, so this call changes
			// that map.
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
		Order order = orderService.getById(orderId);
		// The update item carries no id, only the order, with CANCELED set as both the user status
		// and the admin status.
		OrderItem updateItem = new OrderItem();
		updateItem.setAdmStatus(OrderItem.AdmStatus.CANCELED);
		updateItem.setStatus(OrderItem.Status.CANCELED);
		updateItem.setOrder(order);
		update(updateItem);
		// The refund is the order's whole cent value, while cancelOrderItem multiplies the item's
		// unit cent by its quantity.
		int refundCent = order.getCent().intValue();
		// 退回订单所用积分（只用现金支付的订单积分为0，无需退回）
		if (refundCent > 0) {
			RefundParam refundParam = new RefundParam();
			refundParam.setCent(refundCent);
			refundParam.setEntityId(orderId);
			refundParam.setConsumeTypeCode(OrderItem.OrderType.common.getCode());
			refundParam.setUserId(order.getUser().getId());
			centsService.refundCent(refundParam);
		}
		
		// 释放占用库存
		if (isReleaseOccupedStock) orderService.releaseOrOccupyStockByOrderId(orderId, 1);
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	@CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
	public void cancelOrderItem(long orderItemId, Long loggedUserId) {
		// Only a PAID item is cancelled. A missing item or any other status makes the call a
		// no-op, though the item's cache entry is still evicted.
		OrderItem orderItem = getById(orderItemId);
		if (orderItem != null && orderItem.getStatus() == OrderItem.Status.PAID) {
			OrderItem item = new OrderItem();
			item.setId(orderItemId);
			item.setStatus(OrderItem.Status.CANCELED);
			update(item);
			// Uses the loaded item's sku and quantity to hand back occupied stock and sale volume.
			skuService.decreaseOccupiedStockAndSaleVolumeOnCancel(orderItem.getSku().getId(), orderItem.getQuantity());
			
			// Unit cent times quantity; for example, cent 150 with quantity 2 refunds 300. A total
			// of zero skips the refund call.
			int refundCent = orderItem.getCent().intValue() * orderItem.getQuantity().intValue();
			RefundParam refundParam = new RefundParam();
			refundParam.setCent(refundCent);
			refundParam.setEntityId(orderItem.getOrder().getId());
			refundParam.setConsumeTypeCode(orderItem.getOrderType().getCode());
			refundParam.setUserId(orderItem.getUser().getId());
			if (refundCent > 0) {
				centsService.refundCent(refundParam);
			}
			OrderItemOperationLog operLog = new OrderItemOperationLog();
			// The log references the update stub, which holds only the id.
			operLog.setOperator(new AdminUser(loggedUserId));
			operLog.setOperation(OrderItem.OrderAction.CANCEL.getName());
			operLog.setLogTime(new Date());
			operLog.setOrderItem(item);
			operLogDao.insert(operLog);

		}
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void sendOrder(OrderItem sendOrder, Long loggedUserId) {
		long orderItemId = sendOrder.getId();
		// The DEALED check reads the status on the caller's object, not the stored row. Any other
		// status leaves everything unchanged.
		if (sendOrder != null && sendOrder.getStatus() == OrderItem.Status.DEALED) {
			sendOrder.setStatus(OrderItem.Status.SENDING);
			update(sendOrder);

			// Sku and quantity are taken from the stored row, read again after the update, not
			// from the argument.
			OrderItem detail = entityDao.getById(orderItemId);
			long skuId = detail.getSku().getId();
			int quantity = detail.getQuantity();
			// Lowers both stock and occupied stock by the item's quantity.
			skuService.decreaseStockAndOccupiedOnSend(skuId, quantity);
			OrderItemOperationLog operLog = new OrderItemOperationLog();
			operLog.setOperator(new AdminUser(loggedUserId));
			operLog.setOperation(OrderItem.OrderAction.MANUAL_SEND.getName());
			operLog.setLogTime(new Date());
			operLog.setOrderItem(sendOrder);
			operLogDao.insert(operLog);

		}
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void repeatSendOrder(long orderItemId) {
		// A non-positive id does nothing.
		if (orderItemId > 0) {
			OrderItem orderItem = super.getById(orderItemId);
			List<CardDeliverRecord> cardDeliverRecords = cardDeliverRecordService.getRecordByOrderItemIdNoStatus(orderItemId);
			Long userId = orderItem.getUser().getId();
			Sku sku = skuService.getById(orderItem.getSku().getId());
			// Delivery runs on a new thread, so this method returns before the work is done.
			// Spring transactions are bound to the calling thread, so the record updates made in
			// SendSMS are outside this method's transaction.
			new Thread(new SendSMS(cardDeliverRecords,sku.getName(),userId)).start();
		}
	}

	/**
	 * Task for one order item: it keeps the delivery records, sku name and user id captured at
	 * creation, builds a message text from the records' virtual products, and writes a delivery
	 * status back onto each record.
	 */
	class SendSMS implements Runnable {
		private List<CardDeliverRecord> recordList;
		private String skuName;
		private Long userId;

		public SendSMS(List<CardDeliverRecord> records, String skuName,Long userId) {
			recordList = records;
			this.skuName = skuName;
			this.userId = userId;
		}
		@Override
		public void run() {
			try {
				// With no records it only logs and leaves every record untouched.
				if (recordList == null || recordList.size() == 0) {
					logger.info("没有发货记录.");
					return;
				}
				// Created per run because SimpleDateFormat is not thread-safe, and tasks run on
				// their own threads.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				User user =  userService.getById(userId);
				String content = "您已成功兑换%s，请妥善保管，如有问题请联系客服4000000000。";
				StringBuffer smsInfo = new StringBuffer(100);
				// The text begins with the trimmed sku name and a colon, followed by each record's
				// fields, each field ending in a full-width comma.
				smsInfo.append(skuName.trim()).append(":");
				int recordCount = recordList.size();
				for(int i=0;i<recordCount;i++){
					CardDeliverRecord cdr = recordList.get(i);
					long vpId = cdr.getVirtualProductId();
					VirtualProduct virtualProduct = virtualProductService.getById(vpId);
					// CARD_PWD products add card number, password and expiry date. EXCHANGE_CODE
					// products add the code held in passwd and the expiry date.
					if(virtualProduct.getType().equals(VirtualProduct.Type.CARD_PWD)){
						smsInfo.append("卡号").append(virtualProduct.getCardno()).append("，");
						smsInfo.append("密码").append(virtualProduct.getPasswd()).append("，");	
						smsInfo.append("有效期至").append(sdf.format(virtualProduct.getExpired())).append("，");
					}else if(virtualProduct.getType()==VirtualProduct.Type.EXCHANGE_CODE){
						smsInfo.append("兑换码").append(virtualProduct.getPasswd()).append("，");
						smsInfo.append("有效期至").append(sdf.format(virtualProduct.getExpired())).append("，");					
					}			
					// Between records the trailing full-width comma is swapped for ";", and the
					// last record keeps its comma. Two exchange-code records give
					// "Name:兑换码X，有效期至D;兑换码Y，有效期至E，".
					if(i!=recordCount-1){
						smsInfo.deleteCharAt(smsInfo.length()-1);
						smsInfo.append(";");
					}
				}
				boolean sendSuccess = false;
				if (sendSuccess) {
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
				// Any exception while building the text or reading products marks every record
				// FAILED.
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
		// A null or empty id array does nothing.
		if (ArrayUtils.isNotEmpty(orderItemIds)) {
			// After the bulk DAO update, both cache layers are cleared: single-item keys by id,
			// and every per-order list.
			entityDao.dealWithOrderItems(orderItemIds);
			batchClearCachedOrderItems(Arrays.asList(orderItemIds));
			evictCacheEntitysHook();

			// One log is built for the first id and copied for the others, so all entries share
			// operation, time and operator.
			OrderItemOperationLog operLog = new OrderItemOperationLog();
			// 批量或单个处理记录
			operLog.setOperation(isBatch ? OrderItem.OrderAction.BATCH_DEAL.getName() : OrderItem.OrderAction.MANUAL_DEAL.getName());
			operLog.setLogTime(new Date());
			operLog.setOrderItem(new OrderItem(orderItemIds[0]));
			operLog.setOperator(operator);

			// A single id is logged with one insert; several ids are logged with one batch insert.
			if (orderItemIds.length == 1) {
				operLogDao.insert(operLog);
			} else {
				List<OrderItemOperationLog> operLogList = Lists.newArrayListWithExpectedSize(orderItemIds.length);
				operLogList.add(operLog);

				for (int i = 1; i < orderItemIds.length; i++) {
					OrderItemOperationLog orderOperLog = new OrderItemOperationLog();
					try {
						// Commons BeanUtils takes the destination first, so this copies operLog
						// into orderOperLog. The item reference is then replaced with the current
						// id.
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
		String orderItemKeyPrefix = "'cache.sale_order_item.'+";
		orderItemKeyPrefix = StringUtils.substringBetween(orderItemKeyPrefix, "'");
		List<String> cacheKeyList = Lists.newArrayList();
		for (Long id : odrItemIdList) {
			cacheKeyList.add(orderItemKeyPrefix + id);
		}

		jedisTemplate.del(cacheKeyList.toArray(new String[] {}));
	}

	/**
	 * 修改订单状态
	 * 
	 * @param orderItemId
	 *            子订单ID
	 * @param newStatus
	 *            新的状态值
	 * @param loggedUserId
	 *            操作人ID
	 */
	@CacheEvict(value = "cache", key = "'cache.sale_order_item.'+#orderItemId")
	@Override
	public void updateOrderState(long orderItemId, OrderItem.Status newStatus, OrderItem.AdmStatus admStatus, Long loggedUserId) {
		// Only FINISH, EXCHANGED and REFUNDED are accepted. Any other status, or a non-positive
		// id, is a no-op apart from the cache eviction.
		if (orderItemId > 0 && (newStatus == OrderItem.Status.FINISH || newStatus == OrderItem.Status.EXCHANGED || newStatus == OrderItem.Status.REFUNDED)) {
			OrderItem updateOrdItem = new OrderItem();
			updateOrdItem.setId(orderItemId);
			updateOrdItem.setStatus(newStatus);
			updateOrdItem.setAdmStatus(admStatus);
			update(updateOrdItem);

			OrderItemOperationLog operLog = new OrderItemOperationLog();
			operLog.setOperator(new AdminUser(loggedUserId));
			Date currDate = new Date();
			operLog.setLogTime(currDate);
			operLog.setOrderItem(new OrderItem(orderItemId));
			String operation = "";
			// Return-record status codes used in this class: an exchange row is inserted with 1
			// and moved here to 2, and a refund row is inserted with 3 and moved here to 4. A
			// value of 0 means no return row is touched.
			int status = 0;
			if (newStatus == OrderItem.Status.FINISH) {
				operation = OrderItem.OrderAction.RECEIVE.getName();
			} else if (newStatus == OrderItem.Status.EXCHANGED) {
				operation = OrderItem.OrderAction.COMPLETE_EXCHANGE.getName();
				status = 2;
			} else if (newStatus == OrderItem.Status.REFUNDED) {
				operation = OrderItem.OrderAction.COMPLETE_REFUND.getName();
				status = 4;//退货完成
			}
			operLog.setOperation(operation);
			
			operLogDao.insert(operLog);

			// FINISH leaves return records alone. Exchange and refund completion update the return
			// row for this item with the new status and the finish time.
			if (status != 0) {
				ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
				prodReturnRecord.setOrderItem(updateOrdItem);
				prodReturnRecord.setOrderFinishTime(currDate);
				prodReturnRecord.setStatus(status);
				prodReturnRecordDao.update(prodReturnRecord);
			}

		}
	}
	
	@Override
	public List<OrderItem> findDealedOrderItemsByCodesIn(List<String> orderCodes) {
		// A null or empty list returns an empty list without querying.
		if (CollectionUtils.isNotEmpty(orderCodes)) {
			return entityDao.findDealedOrderItemsByCodesIn(orderCodes);
		}
		return Collections.emptyList();
	}

	@Override
	public void exchangeSalesOrderItems(OrderItemExchageRefundParamDto exchageParamDto) throws Exception {
		// A missing item throws a checked Exception with a fixed message.
		OrderItem orderItemForUpdate = getById(exchageParamDto.getOrderItemId());

		if (null == orderItemForUpdate) {
			throw new Exception("订单不存在");
		}

		// The fully loaded item is written back with EXCHANGING, rather than an id-only stub.
		orderItemForUpdate.setStatus(OrderItem.Status.EXCHANGING);
		update(orderItemForUpdate);

		// Goods that cannot be used move the quantity from stock to defect stock. Usable goods
		// leave stock as it is.
		if (!exchageParamDto.getCanUse()) {
			skuService.decrStockAndIncrDefectStockOnExchange(orderItemForUpdate.getSku().getId(), exchageParamDto.getQuantity());
		}

		OrderItemOperationLog operLog = new OrderItemOperationLog();
		Date orderOpTime = new Date();
		operLog.setLogTime(orderOpTime);
		operLog.setOrderItem(orderItemForUpdate);
		operLog.setOperation(OrderItem.OrderAction.EXCHANGE.getName());
		String notePattern = "换货说明：{0} <br/>  商品是否可用：{1} <br/>  换货数量:{2}";
		// MessageFormat renders the Integer quantity with locale grouping, so 1200 shows as
		// "1,200" in the note.
		String note = MessageFormat.format(notePattern, exchageParamDto.getNote(), exchageParamDto.getCanUse() ? "是" : "否", exchageParamDto.getQuantity());
		operLog.setNote(note);
		operLogDao.insert(operLog);

		// Exchange row: type 1, status 1. updateOrderState later moves it to status 2.
		ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
		prodReturnRecord.setCount(exchageParamDto.getQuantity());
		prodReturnRecord.setNote(exchageParamDto.getNote());
		prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
		prodReturnRecord.setOrderItem(orderItemForUpdate);
		prodReturnRecord.setOrderOpTime(orderOpTime);
		prodReturnRecord.setStatus(1);
		prodReturnRecord.setType(1);
		prodReturnRecordDao.insert(prodReturnRecord);
	}

	@Override
	public void doRefundSalesOrderItems(OrderItemExchageRefundParamDto refundParamDto) throws Exception {
		OrderItem orderItemForUpdate = getById(refundParamDto.getOrderItemId());

		if (null == orderItemForUpdate) {
			// A missing item throws IllegalArgumentException naming the requested id.
			throw new IllegalArgumentException("订单【orderItemId:" + refundParamDto.getOrderItemId() + "】不存在");
		}

		orderItemForUpdate.setStatus(OrderItem.Status.REFUNDING);
		this.update(orderItemForUpdate);

		// 处理全局Sku商品库存数量
		if (refundParamDto.getCanUse()) {
			skuService.increaseStockOnRefundIfCanUse(orderItemForUpdate.getSku().getId(), refundParamDto.getQuantity());
		}

		// Uses the refunded quantity from the request, not the item's quantity. Cent 50 with
		// quantity 2 refunds 100, and zero skips the refund call.
		int refundCent = orderItemForUpdate.getCent().intValue() * refundParamDto.getQuantity().intValue();
		RefundParam refundParam = new RefundParam();
		refundParam.setCent(refundCent);
		refundParam.setEntityId(orderItemForUpdate.getOrder().getId());
		refundParam.setConsumeTypeCode(orderItemForUpdate.getOrderType().getCode());
		refundParam.setUserId(orderItemForUpdate.getUser().getId());
		if (refundCent > 0) {
			centsService.refundCent(refundParam);
		}

		OrderItemOperationLog operLog = new OrderItemOperationLog();
		Date orderOpTime = new Date();
		operLog.setLogTime(orderOpTime);
		operLog.setOrderItem(orderItemForUpdate);
		operLog.setOperation(OrderItem.OrderAction.REFUND.getName());
		String notePattern = "退货说明：{0} <br/>  商品是否可用：{1} <br/>  退货数量:{2}";
		String note = MessageFormat.format(notePattern, refundParamDto.getNote(), refundParamDto.getCanUse() ? "是" : "否", refundParamDto.getQuantity());
		operLog.setNote(note);
		operLogDao.insert(operLog);

		// Refund row: type 2, status 3. updateOrderState later moves it to status 4.
		ProdReturnRecord prodReturnRecord = new ProdReturnRecord();
		prodReturnRecord.setCount(refundParamDto.getQuantity());
		prodReturnRecord.setNote(refundParamDto.getNote());
		prodReturnRecord.setOrderCreateTime(orderItemForUpdate.getCreateTime());
		prodReturnRecord.setOrderOpTime(orderOpTime);
		prodReturnRecord.setOrderItem(orderItemForUpdate);
		prodReturnRecord.setStatus(3);
		prodReturnRecord.setType(2);
		prodReturnRecordDao.insert(prodReturnRecord);
	}

	@Override
	public void buildDetail(OrderItem orderItem) {
		// Fills the given item in place; a null item does nothing.
		if (orderItem != null) {
			// Replaces the item's order with a fully loaded one, including its user and, when an
			// address id exists, its address.
			Order order = orderService.getById(orderItem.getOrder().getId());
			order.setUser(userService.getById(order.getUser().getId()));
			Long addressId = order.getAddressId();
			if (addressId != null) {
				Address addr = addressService.getById(addressId);
				order.setOrderAddress(addr);
			}
			Sku sku = skuService.getById(orderItem.getSku().getId());
			// Without a sku the product lookup uses id -1. The product's supplier is filled only
			// when a product is found.
			Product product = productService.getById(sku == null ? -1 : sku.getProduct().getId());
			if (product != null) {
				product.setSupplier(supplierService.getById(product.getSupplier().getId()));
			}
			if (sku != null) {
				sku.setProduct(product);
			}
			orderItem.setSku(sku);
			orderItem.setOrder(order);
			DictExpress express = orderItem.getExpress();
			// The express is reloaded only when the item carries an express with an id.
			if (express != null && express.getId() != null) {
				orderItem.setExpress(expressService.getById(express.getId()));
			}
		}

	}

	@Override
	public void updateSalesOrderItemsForBitchSend(List<OrderBitchSendImportExcelDto> canSendOrderDtos, AdminUser loginedUser) {
		// Each row must already carry expressId and an orderItem with id, sku and quantity, as
		// importToSend sets them. Each row sets SENDING, courier and waybill, then lowers stock
		// and occupied stock.
		for (OrderBitchSendImportExcelDto sendDto : canSendOrderDtos) {
			OrderItem updateItem = new OrderItem();
			updateItem.setStatus(OrderItem.Status.SENDING);
			updateItem.setExpress(new DictExpress(sendDto.getExpressId()));
			updateItem.setTransportNo(sendDto.getTransportNo());
			updateItem.setId(sendDto.getOrderItem().getId());
			super.update(updateItem);
			skuService.decreaseStockAndOccupiedOnSend(sendDto.getOrderItem().getSku().getId(), sendDto.getOrderItem().getQuantity());
		}
		// Collections3 collects ids through property paths, so the cached sku and item entries of
		// all sent rows are cleared in one call each.
		skuService.batchClearCachedSkus(Collections3.extractToList(canSendOrderDtos, "orderItem.sku.id"));
		batchClearCachedOrderItems(Collections3.extractToList(canSendOrderDtos, "orderItem.id"));

		List<OrderItemOperationLog> operationLogs = Lists.newArrayList();
		// All logs of one import share a single timestamp.
		Date logDateTime = new Date();
		for (OrderBitchSendImportExcelDto dto : canSendOrderDtos) {
			OrderItemOperationLog operLog = new OrderItemOperationLog();
			operLog.setOperator(loginedUser);
			operLog.setLogTime(logDateTime);
			operLog.setOrderItem(dto.getOrderItem());
			operLog.setOperation(OrderItem.OrderAction.BATCH_SEND.getName());
			operLog.setNote("批量发货");
			operationLogs.add(operLog);
		}
		operLogDao.batchInsert(operationLogs);

	}

	private void batchClearCachedOrderItems(List<Long> odrItemIdList) {
		// Produces "cache.sale_order_item.", so id 42 maps to "cache.sale_order_item.42", the same
		// key used by the @CacheEvict annotations in this class.
		String itemCacheKeyPrev = "'cache.sale_order_item.'+";
		itemCacheKeyPrev = StringUtils.substringBetween(itemCacheKeyPrev, "'");
		List<String> itemCacheKeyList = Lists.newArrayListWithExpectedSize(odrItemIdList.size());
		for (Long itemId : odrItemIdList) {
			itemCacheKeyList.add(itemCacheKeyPrev + itemId);
		}
		jedisTemplate.del(itemCacheKeyList.toArray(new String[] {}));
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
			// Collects the order codes and courier codes of all rows so that items and couriers
			// are each looked up with one query.
			orderCodes = Collections3.extractToList(sendOrderList, "orderCode");
			expressCodes = Collections3.extractToList(sendOrderList, "expressCode");

			List<OrderItem> orderItems = findDealedOrderItemsByCodesIn(orderCodes);
			// If none of the codes matches a dealt item, or no courier code is known, the whole
			// import fails before any row is handled.
			if (CollectionUtils.isEmpty(orderItems)) {
				return StatusDto.buildFailureStatusDto("导入失败! 没有可以发货的的订单");
			}

			Map<String, DictExpress> expressMap = expressService.findExpressMapByCodesIn(expressCodes);
			if (expressMap.isEmpty()) {
				return StatusDto.buildFailureStatusDto("导入失败! 没有对应的快递公司记录");
			}

			// Keyed by order code; if two dealt items share a code, the later one wins.
			Map<String, OrderItem> dealedItemMap = Maps.newHashMap();
			for (OrderItem ordItem : orderItems) {
				dealedItemMap.put(ordItem.getOrderCode(), ordItem);
			}

			List<OrderBitchSendImportExcelDto> canUpdateDtos = Lists.newArrayList();
			List<OrderBitchSendImportExcelFailDto> canNotUpdateDtos = Lists.newArrayList();
			for (OrderBitchSendImportExcelDto dto : sendOrderList) {
				// A row passes with a count of 4: two for a matched order, one for an open courier
				// and one for a non-blank waybill. A matched order with an open courier and a
				// blank waybill reaches 3 and fails with "运单号不能为空；".
				int correctFieldCount = 0;
				OrderBitchSendImportExcelFailDto failDto = null;
				StringBuffer errorMsgBuf = new StringBuffer();
				// A blank order code, or a code with no dealt item, is reported as a missing
				// order. A matched code is taken out of the map, so a code repeated in the sheet
				// fails on its later rows instead of sending the item twice.
				if (!StringUtils.isBlank(dto.getOrderCode()) && dealedItemMap.containsKey(dto.getOrderCode())) {
					correctFieldCount++;
					OrderItem item = dealedItemMap.remove(dto.getOrderCode());
					dto.setOrderItem(item);
					correctFieldCount++;
				} else {
					errorMsgBuf.append("订单不存在;");
				}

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
			// Valid rows are sent even when other rows fail.
			if (CollectionUtils.isNotEmpty(canUpdateDtos)) {
				updateSalesOrderItemsForBitchSend(canUpdateDtos, operator);
			}

			// With any failed row, the result is a failure status whose data holds both the sent
			// rows and the failed rows with their messages.
			if (Collections3.isNotEmpty(canNotUpdateDtos)) {
				StatusDto res = StatusDto.buildFailureStatusDto();
				Map<String, Object> resMap = Maps.newHashMapWithExpectedSize(2);
				resMap.put("canUpdateDtos", canUpdateDtos);
				resMap.put("canNotUpdateDtos", canNotUpdateDtos);
				res.setData(resMap);
				return res;
			} else {
				return StatusDto.buildSuccessStatusDto("导入完成");
			}
		}
		return StatusDto.buildFailureStatusDto("导入失败! 请填写数据");
	}

	@Override
	public Map<String, Long> statisOrderNumGroupByStatus(Long userId) {
		Map<String, Long> statusQtyMap = null;
		// Only a positive user id is counted.
		if (userId > 0) {
			List<Map<String, Object>> orderNumRowList = entityDao.statisOrderNumGroupByStatus(userId);
			if (!CollectionUtils.isEmpty(orderNumRowList)) {
				Long totalCnt = 0L;
				statusQtyMap = Maps.newHashMapWithExpectedSize(orderNumRowList.size());
				for (Map<String, Object> row : orderNumRowList) {
					// Each row adds its status and count, and "total" sums them. Rows {1:3} and
					// {2:5} give {"1":3, "2":5, "total":8}.
					String status = row.get("status").toString();
					statusQtyMap.put(status, (Long) row.get("orderNum"));
					totalCnt += (Long) row.get("orderNum");
				}
				statusQtyMap.put("total", totalCnt);
			}
		}

		if (statusQtyMap == null) {
			// No rows returns an immutable empty map, not null.
			statusQtyMap = Collections.emptyMap();
		}
		return statusQtyMap;
	}

	@Override
	public void insertItems(List<OrderItem> items) {
		// Inserts one row per item, in list order.
		for(OrderItem item:items){
			entityDao.insert(item);
		}		
	}

	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void batchUpdateStatus(OrderItem.Status outStatus,OrderItem.AdmStatus inStatus,List<Long> ids) {
		// A null or empty id list throws ServiceException before any update.
		if(ids==null||ids.size()==0){
			throw new ServiceException("子订单id为空！");
		}
		entityDao.batchUpdateStatus(outStatus,inStatus,ids);
		// The per-order lists are cleared after the bulk status change.
		evictCacheEntitysHook();
	}

	@Override
	public OrderItem getFirstByOrderId(Long orderId) {
		// Returns null for a null id, and also when the order has no items.
		if(orderId==null){
			return null;
		}
		List<OrderItem> list=this.findByOrderId(orderId);
		if(CollectionUtils.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

}
