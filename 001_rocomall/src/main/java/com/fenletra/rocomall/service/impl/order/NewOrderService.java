/*
 * Handles the buyer side of single-SKU orders: creating an order with its one item, paying, paged
 * listing, details, cancelling, deleting and confirming receipt. Business failures come back as
 * StatusDto results rather than exceptions. Order state lives on the items (Status for the buyer,
 * AdmStatus for the back office), so most operations load the order through IOrderService, reload
 * its items through IOrderItemService, check every item, and then update each item. Creation runs
 * createOrder, then buildOrder and buildOrderItem, then insert, which saves the order, reads its
 * id back by order code, saves items with derived codes and adjusts SKU stock counters.
 */
package com.fenletra.rocomall.service.impl.order;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.OrderDetailsDto;
import com.fenletra.rocomall.dto.admin.OrderListDto;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.ProductImage;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.order.OrderItem.AdmStatus;
import com.fenletra.rocomall.entity.order.OrderItem.OrderType;
import com.fenletra.rocomall.entity.order.OrderItem.Status;
import com.fenletra.rocomall.entity.params.OrderParams;
import com.fenletra.rocomall.repository.OrderItemOperationLogDao;
import com.fenletra.rocomall.repository.order.OrderDao;
import com.fenletra.rocomall.repository.order.OrderItemDao;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.service.impl.AddressService;
import com.fenletra.rocomall.service.order.INewOrderService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.service.product.IProductImageService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.utils.CodeGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springside.modules.utils.Collections3;

@Service
public class NewOrderService extends CrudService<OrderDao, Order> implements
        INewOrderService {

    @Autowired
    private AddressService addressService;

    @Autowired
    private ISkuService skuService;

    @Autowired
    private IUserService userService;

    @Autowired
    private CodeGenerator codeGenerator;

    @Autowired
    private OrderDao orderDao;

    @Autowired
    private OrderItemDao orderItemDao;

    @Autowired
    private IOrderItemService orderItemService;

    @Autowired
    private IOrderService orderService;

    @Autowired
    private IProductImageService productImageService;

    @Autowired
    private OrderItemOperationLogDao operLogDao;

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public Object createOrder(OrderParams orderParams) {
        // Each check below returns early, so nothing is written unless user, stock and (for
        // non-invite orders) address all pass.
        User user = userService.getById(orderParams.getUserId());
        if (user == null) {
            return StatusDto.buildFailureStatusDto("用户不存在！");
        }
        Sku sku = skuService.buildDetail(orderParams.getSkuId(), false);
        // isCanBuy fails both for an unknown SKU and for too little available stock, and both
        // cases give the same stock message.
        if (!isCanBuy(sku, orderParams.getQuantity())) {
            return StatusDto.buildFailureStatusDto("该商品库存不足！");
        }
        Address address = null;
        // Invite orders skip the address lookup. The address is only checked for existence here;
        // buildOrder copies the raw addressId from the params.
        if (!orderParams.getIsInvite()) {
            address = addressService.getById(orderParams.getAddressId());
            if (address == null) {
                return StatusDto.buildFailureStatusDto("收货地址不能为空！");
            }
        }
        Order order = buildOrder(user, sku, orderParams);
        OrderItem orderItem = buildOrderItem(sku, order, orderParams.getQuantity());
        order.setItems(Lists.newArrayList(orderItem));
        // Calls this class's insert override, so the item rows and stock counters are written in
        // the same READ_COMMITTED transaction as the order.
        insert(order);
        Map<String, Object> orderInfo = new HashMap<>();
        // The id is available here only because insert reads it back from the DAO by order code.
        orderInfo.put("orderId", order.getId());
        return StatusDto.buildDataSuccessStatusDto("操作成功！", orderInfo);
    }

    /**
     * Builds the single item for a new order, priced from the SKU's cash amount and starting
     * NOT_PAID on both status axes.
     */
    private OrderItem buildOrderItem(Sku sku, Order order, int quantity) {
        OrderItem orderItem = new OrderItem();
        // Provisional code; insert replaces it with the order code plus a per-item suffix.
        orderItem.setOrderCode(order.getOrderCode());
        orderItem.setOrder(order);
        orderItem.setSku(sku);
        orderItem.setUser(order.getUser());
        orderItem.setOrderType(OrderType.common);
        orderItem.setPrice(sku.getCashAmt());
        orderItem.setCent(0);// 与订单一样只用现金支付，积分单价为0
        orderItem.setQuantity(quantity);
        orderItem.setAttributes(buildAttributes(sku));
        orderItem.setStatus(OrderItem.Status.NOT_PAID);
        orderItem.setAdmStatus(OrderItem.AdmStatus.NOT_PAID);
        // The SKU's product must be loaded; a null product throws NullPointerException here.
        orderItem.setSupplier(sku.getProduct().getSupplier());
        orderItem.setProductName(sku.getProduct().getName());
        orderItem.setCreateTime(new Date());
        return orderItem;
    }

    /**
     * Joins up to three non-empty SKU attributes, each followed by a space, so a trailing space
     * remains: "Red" and "XL" give "Red XL ". With no attributes the result is "".
     */
    private String buildAttributes(Sku sku) {
        StringBuffer attributes = new StringBuffer();
        String attribute1 = sku.getAttribute1();
        if (StringUtils.isNotEmpty(attribute1)) {
            attributes.append(attribute1).append(" ");
        }
        String attribute2 = sku.getAttribute2();
        if (StringUtils.isNotEmpty(attribute2)) {
            attributes.append(attribute2).append(" ");
        }
        String attribute3 = sku.getAttribute3();
        if (StringUtils.isNotEmpty(attribute3)) {
            attributes.append(attribute3).append(" ");
        }
        return attributes.toString();
    }

    private Order buildOrder(User user, Sku sku, OrderParams orderParams) {
        Order order = new Order();
        order.setIsInvite(orderParams.getIsInvite());
        order.setAddressId(orderParams.getAddressId());
        order.setUser(user);
        order.setCreateTime(new Date());
        order.setOrderCode(codeGenerator.generateOrderCode(new Date(), OrderType.common));
        order.setDeliverFee(orderParams.getCost());
        if (orderParams.getCost() != null) {
            // The total is unit cash price times quantity plus the delivery cost when one is
            // given: price 50, quantity 2, cost 10 gives 110; with no cost it is 100.
            order.setCashAmt(sku.getCashAmt() * orderParams.getQuantity()
                    + orderParams.getCost());
        } else {
            order.setCashAmt(sku.getCashAmt() * orderParams.getQuantity());
        }
        order.setCreateTime(new Date());
        order.setOrderCode(codeGenerator.generateOrderCode(new Date(), OrderType.common));
        order.setDistributed(false);
        order.setLocked(false);
        order.setCashPayed(true);// 设置支付状态
        // Points are not used for these orders, so the points amount is zero.
        order.setCent(0);
        order.setCentPayed(false);
        order.setNote(orderParams.getNote());
        return order;

    }

    /**
     * Buying exactly the available quantity is allowed: stock 3 and quantity 3 passes, quantity 4
     * fails. A null quantity throws NullPointerException on unboxing.
     */
    private boolean isCanBuy(Sku sku, Integer quantity) {
        if (sku == null) {
            return false;
        }
        if (sku.getAvailableStockQuantity() < quantity) {
            return false;
        }
        return true;
    }


    @Override
    public void insert(Order order) {
        // The base insert does not leave the id on the entity, so it is fetched by order code;
        // this depends on the code being unique and found, otherwise getId throws
        // NullPointerException.
        super.insert(order);
        order.setId(orderDao.getByOrderNo(order.getOrderCode()).getId());
        String consumeTypeCode = OrderType.common.getCode();
        if (!CollectionUtils.isEmpty(order.getItems())) {
            consumeTypeCode = Collections3.getFirst(order.getItems()).getOrderType()
                    .getCode();
            // Item codes are the order code plus "0" and a 1-based index: order "A" with two items
            // gives "A01" and "A02"; a tenth item would give "A010".
            int i = 0;
            for (OrderItem item : order.getItems()) {
                i++;
                item.setOrderCode(order.getOrderCode() + "0" + i);
                orderItemService.insert(item);
            }
            // The two lists are parallel: index n holds the SKU id and quantity of the same item.
            List<Long> skuIdList = Lists.newArrayList();
            List<Integer> qtyList = Lists.newArrayList();
            for (OrderItem item : order.getItems()) {
                skuIdList.add(item.getSku().getId());
                qtyList.add(item.getQuantity());
            }
            // Stock counters change only when the order has items.
            skuService.batchIncreaseOccupiedStockAndSaleVolumeOnPayed(skuIdList, qtyList);
        }
    }


    @Transactional(isolation = Isolation.READ_COMMITTED)
    @Override
    public Object payOrder(OrderParams orderParams) {
        Order order = this.orderService.getById(orderParams.getOrderId());
        if (order == null) {
            return StatusDto.buildDataFailureStatusDto("对不起，您要支付的订单不存在！");
        }
        // Items are reloaded from storage, so the status check below sees saved state rather than
        // whatever the caller sent.
        order.setItems(orderItemService.findByOrderId(order.getId())); // 级联查询子订单
        for (OrderItem item : order.getItems()) {
            if (!Status.NOT_PAID.equals(item.getStatus())) {
                return StatusDto.buildFailureStatusDto("该订单不能支付！");
            }
        }
        payOrder(order, orderParams);
        return StatusDto.buildDataSuccessStatusDto("操作成功！");
    }

    /**
     * Records pay mode and time on the order, then marks each item PAID on both status axes and
     * saves it.
     */
    private void payOrder(Order order, OrderParams orderParams) {
        order.setCashPayType(orderParams.getPaymode()); // 支付模式
        order.setPayedTime(new Date());
        this.orderService.update(order);
        for (OrderItem item : order.getItems()) { // 更新 子集
            item.setStatus(Status.PAID);
            item.setAdmStatus(OrderItem.AdmStatus.PAID);
            orderItemService.update(item);
        }
    }

    @Override
    public Object findOrderItemList(PageRequest pageable, Long userId, String status) {
        Status orderStatus = null;
        if (!StringUtils.isEmpty(status)) {
            orderStatus = inStatus(status);
            if (orderStatus == null) {
                return StatusDto.buildFailureStatusDto("您查询订单状态有误！");
            }
        }
        Map<String, Object> params = Maps.newHashMap();
        params.put("status", orderStatus);
        params.put("userId", userId);
        params.put("statusList", OrderItem.userCanSeeStatus);
        List<OrderItem> items = Lists.newArrayList();
        // Counts first and runs the page query only if the offset lies inside the result: total 15
        // with offset 20 skips the query and returns an empty page that still reports 15.
        long total = orderItemDao.searchTotal(params);
        if (total > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            items = orderItemDao.search(params);
        }
        List<OrderListDto> orderListDto = Lists.newArrayList();
        for (OrderItem item : items) {
            OrderListDto orderDto = buildOrderDtoList(item);
            orderListDto.add(orderDto);
        }
        return StatusDto.buildDataSuccessStatusDto("获取列表成功！",
                new PageImpl(orderListDto, pageable, total));
    }

    /**
     * Reloads the SKU for each item to reach its product, then uses the first primary image URL,
     * or "" when there is none. The amount shown is the parent order's total, not the item price.
     */
    private OrderListDto buildOrderDtoList(OrderItem item) {
        Long skuId = item.getSku().getId();
        Sku sku = skuService.getById(skuId);
        List<ProductImage> productImages = productImageService.getProductPrimaryImages(sku.getProduct().getId());
        String prodImage = "";
        if (productImages != null && productImages.size() > 0) {
            prodImage = productImages.get(0).getImageUrl();
        }
        return new OrderListDto.Builder(item.getOrder().getId(), item.getOrder().getCashAmt()).attributes(item.getAttributes()).prodName(item.getProductName())
                .prodImg(prodImage).quantity(item.getQuantity()).status(item.getStatus()).build();

    }


    /**
     * Matches by exact, case-sensitive toString, and only among user-visible statuses, so any
     * other Status name gives null.
     */
    private Status inStatus(String status) {
        for (Status orderItemStatus : OrderItem.userCanSeeStatus) {
            if (orderItemStatus.toString().equals(status)) {
                return orderItemStatus;
            }
        }
        return null;
    }

    @Override
    public Object details(Long orderId) {
        Order order = this.orderService.getById(orderId);
        if (order == null) {
            return StatusDto.buildDataFailureStatusDto("对不起，您要查看的订单不存在！");
        }
        order.setItems(orderItemService.findByOrderId(order.getId())); // 级联查询子订单
        // Lets orderService fill in the loaded items before they are mapped to the DTO.
        this.orderService.buildOrderItems(Lists.newArrayList(order), true, null);
        OrderDetailsDto orderDetails = buildOrderDetailDto(order);
        return StatusDto.buildDataSuccessStatusDto("查询订单详情成功！", orderDetails);
    }

    /**
     * The address map stays empty when the order has no address. addressDetail joins province and
     * address with no separator.
     */
    private OrderDetailsDto buildOrderDetailDto(Order order) {
        Map<String, Object> address = Maps.newHashMap();
        if (order.getOrderAddress() != null) {
            address.put("name", order.getOrderAddress().getConsignee());
            address.put("phone", order.getOrderAddress().getMobile());
            address.put("addressDetail", order.getOrderAddress().getProvince() + order.getOrderAddress().getAddress());
        }
        Status status = null;
        List<Map<String, Object>> items = Lists.newArrayList();
        for (OrderItem item : order.getItems()) {
            Map<String, Object> itemInfo = Maps.newHashMap();
            itemInfo.put("itemId", item.getId());
            itemInfo.put("prodImg", item.getSku().getPreviewImagePath());
            itemInfo.put("attributes", item.getAttributes());
            itemInfo.put("quantity", item.getQuantity());
            // Only one status is reported per order; when items differ, the last item's status
            // wins, and with no items it stays null.
            status = item.getStatus();
            items.add(itemInfo);
        }
        return new OrderDetailsDto.Builder(order.getId(), order.getOrderCode()).address(address).items(items).amount(order.getCashAmt()).createTime(order.getCreateTime()).status(status).build();
    }

    @Override
    public Object cancel(Long orderId, String cancelReason) {
        Order order = this.orderService.getById(orderId);
        if (order == null) {
            return StatusDto.buildDataFailureStatusDto("对不起，您要取消的订单不存在！");
        }
        order.setItems(orderItemService.findByOrderId(order.getId())); // 级联查询子订单
        // Cancelling needs every item NOT_PAID on both Status and AdmStatus.
        if (!(isCanOperate(order, Status.NOT_PAID, OrderItem.AdmStatus.NOT_PAID))) {
            return StatusDto.buildDataFailureStatusDto("该订单不能取消！");
        }
        for (OrderItem item : order.getItems()) { // 更新 子集
            item.setStatus(Status.CANCELED);
            item.setAdmStatus(OrderItem.AdmStatus.CANCELED);
            orderItemService.update(item);
        }
        order.setCancelReason(cancelReason);
        this.orderService.update(order);
        // Stock is adjusted only after item statuses and the cancel reason are saved.
        this.orderService.releaseOrOccupyStockByOrderId(orderId, 1);
        return StatusDto.buildSuccessStatusDto("订单取消成功！");
    }

    /**
     * A null status or admStatus skips that check, and every item must match the checks that
     * remain. A null order or item list gives false, while an empty item list gives true.
     */
    private boolean isCanOperate(Order order, Status status, AdmStatus admStatus) {
        if (order != null && order.getItems() != null) {
            for (OrderItem item : order.getItems()) {
                if (status != null) {
                    if (!status.equals(item.getStatus())) {
                        return false;
                    }
                }
                if (admStatus != null) {
                    if (!admStatus.equals(item.getAdmStatus())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Object delete(Long orderId) {
        Order order = this.orderService.getById(orderId);
        if (order == null) {
            return StatusDto.buildDataFailureStatusDto("对不起，您要删除的订单不存在！");
        }
        order.setItems(orderItemService.findByOrderId(order.getId())); // 级联查询子订单
        // Only orders whose items all have AdmStatus FINISH can be deleted, which confirmDelivery
        // sets.
        if (!(isCanOperate(order, null, AdmStatus.FINISH))) {
            return StatusDto.buildDataFailureStatusDto("该订单不能删除！");
        }
        for (OrderItem item : order.getItems()) { // 更新 子集
            // Deleting only changes the buyer Status to DELETED. The item rows stay in place and
            // AdmStatus stays FINISH.
            item.setStatus(Status.DELETED);
            orderItemService.update(item);
        }
        return StatusDto.buildSuccessStatusDto("删除订单成功！");
    }

    @Override
    public Object remindShipments(Long orderId) {
        // Reports success without reading the order or changing any state.
        return StatusDto.buildSuccessStatusDto("已经提醒卖家发货！");
    }

    @Override
    public Object confirmDelivery(Long orderId) {
        Order order = this.orderService.getById(orderId);
        if (order == null) {
            return StatusDto.buildDataFailureStatusDto("对不起，您要确认收货的订单不存在！");
        }
        order.setItems(orderItemService.findByOrderId(order.getId())); // 级联查询子订单
        // Every item must be RECEIVING, with any AdmStatus. Items then move to APPRAISING for the
        // buyer and FINISH for the back office.
        if (!isCanOperate(order, Status.RECEIVING, null)) {
            return StatusDto.buildDataFailureStatusDto("对不起，该订单不能确认收货！");
        }
        for (OrderItem item : order.getItems()) { // 更新 子集
            item.setStatus(Status.APPRAISING);
            item.setAdmStatus(AdmStatus.FINISH); // 订单完成
            orderItemService.update(item);
        }
        return StatusDto.buildSuccessStatusDto("确认收货成功！");
    }

}
