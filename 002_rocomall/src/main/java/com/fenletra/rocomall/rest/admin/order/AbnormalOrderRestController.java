/*
 * Admin endpoints for abnormal orders, meaning orders whose check state is not NORMAL. They lock
 * or unlock an order, pass it, save a delivery edit and then pass it, cancel it, or read it with
 * its user and delivery attached. Two order flags steer stock handling: locked blocks pass and
 * cancel, and clickedLockBtn records that a lock was ever clicked. The first lock releases
 * occupied stock and sets clickedLockBtn, and a later pass re-occupies that stock after checking
 * each SKU's available quantity. Both pass endpoints go through executePass, which marks the order
 * NORMAL and may generate a distribution order.
 */
package com.fenletra.rocomall.rest.admin.order;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderDelivery;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.service.impl.product.SkuService;
import com.fenletra.rocomall.service.order.IDistributionOrderService;
import com.fenletra.rocomall.service.order.IOrderDeliveryService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.utils.WebUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 异常订单接口
 */
@RestController
@RequestMapping("/api/errorOrder")
public class AbnormalOrderRestController extends BaseController {

/**操作：锁定异常订单时释放占用库存*/
    private static final int OCCUPYSTOCK_REALSE=1;

    /**操作：点击过锁定按钮的异常订单通过时重新占用库存*/
    private static final int OCCUPYLOCK_OCCUPED=2;

    @Autowired
    private IOrderService orderService;
    @Autowired
    private IOrderItemService orderItemService;
    @Autowired
    private IUserService userService;
    @Autowired
    private IOrderDeliveryService orderDeliverService;
    @Autowired
    private SkuService skuService;
    @Autowired
    private IDistributionOrderService distributeService;

    /**
     * 异常订单锁定或解锁
     * 全局标记A:原来未点击过锁定按钮的，点击锁定，锁定并释放库存。
     * 全局标记B：原来点击过锁定按钮的，再点击锁定，只做锁定，库存不释放。
     * 已锁定订单点击解锁，解锁并将订单标记为异常未处理状态。都不恢复库存。
     */
    @RequestMapping("/switchLock/{orderId}")
    public Object lockOrUnlockOrder(@PathVariable Long orderId){
        Order order = orderService.getById(orderId);
        if(order ==null){
            return StatusDto.buildFailureStatusDto("锁定/解锁的订单不存在");
        }

        // NORMAL orders are rejected before any flag is read, so stock is only released or
        // re-occupied for orders still in an abnormal check state.
        if(Order.CheckState.NORMAL.equals(order.getCheckState())){
            return StatusDto.buildFailureStatusDto("正常订单不能做“锁定/解锁”操作");
        }

        // Unlocking clears locked and sets the items back to EXCEPTION but keeps clickedLockBtn
        // true, so stock stays released until a pass re-occupies it.
        if(order.getLocked()){
            Order unlockOrder =new Order();
            unlockOrder.setId(orderId);
            unlockOrder.setLocked(Boolean.FALSE);
            orderService.update(unlockOrder);

            OrderItem updateItemStatus =new OrderItem();
            updateItemStatus.setAdmStatus(OrderItem.AdmStatus.EXCEPTION);
            updateItemStatus.setOrder(unlockOrder);
            orderItemService.update(updateItemStatus);

            return StatusDto.buildSuccessStatusDto("解锁成功");
        }

        String tipMsg ="锁定成功";
        // Only the first lock releases stock, because the update below sets clickedLockBtn; the
        // sequence lock, unlock, lock releases once, and only that first message carries the
        // release note.
        if(!order.getClickedLockBtn()){
            tipMsg =tipMsg+"并释放占用库存";
            //正常订单在前面已返回，此处无需状态判断
            orderService.releaseOrOccupyStockByOrderId(orderId,OCCUPYSTOCK_REALSE);
        }

        // A fresh Order holding only the id and the changed flags is passed to update, not the
        // order loaded above.
        Order lockOrder =new Order();
        lockOrder.setId(orderId);
        lockOrder.setClickedLockBtn(Boolean.TRUE);
        lockOrder.setLocked(Boolean.TRUE);
        orderService.update(lockOrder);

        OrderItem updateItemStatus =new OrderItem();
        updateItemStatus.setAdmStatus(OrderItem.AdmStatus.LOCKED);
        updateItemStatus.setOrder(lockOrder);
        orderItemService.update(updateItemStatus);

        return StatusDto.buildSuccessStatusDto(tipMsg);
    }

    /**
     *审核异常订单，点击过锁定按钮的，通过即重新占用库存
     */
    @RequestMapping("/pass/{orderId}")
    public Object auditPass(@PathVariable Long orderId){
        return executePass(orderId);
    }

    /**
     *异常订单取消
     */
    @RequestMapping("/cancel/{orderId}")
    public Object cancel(@PathVariable Long orderId){
        Order order = orderService.getById(orderId);
        if(order ==null){
            return StatusDto.buildFailureStatusDto("要取消的订单不存在");
        }

       if(order.getLocked()){
           return StatusDto.buildFailureStatusDto("订单被锁定，不能取消");
       }

        boolean isReleaseOccupedStock =false;
        String msg = "订单取消成功";
        // Stock is released on cancel only if no lock was ever clicked, since a lock-clicked order
        // already gave back its stock on its first lock.
        if(!order.getClickedLockBtn()){
            isReleaseOccupedStock =true;
            msg =msg+ ",并释放占用库存";
        }

        orderItemService.cancelOrder(orderId, WebUtils.getLoggedUserId(), isReleaseOccupedStock);
        return StatusDto.buildSuccessStatusDto(msg);
    }

    /**
     * 读取异常订单
     */
    @RequestMapping("/{orderId}")
    public Object get(@PathVariable Long orderId){
        Order order = orderService.getById(orderId);
        if(order ==null){
            return StatusDto.buildFailureStatusDto("订单不存在,orderId:"+orderId);
        }
        // The user on the loaded order is replaced by the full user from userService, and the
        // delivery is fetched by order id before the order is returned.
        order.setUser(userService.getById(order.getUser().getId()));
        order.setDelivery(orderDeliverService.getByOrderId(orderId));
        return order;
    }

    /**
     * 保存修改收货人信息
     */
    @RequestMapping("/editSave")
    public Object edit(OrderDelivery delivery){
        if(delivery ==null || delivery.getId()<1){
            return StatusDto.buildFailureStatusDto("收获地址参数不合法");
        }else{
            orderDeliverService.update(delivery);
            return StatusDto.buildSuccessStatusDto("收获地址信息保存成功");
        }
    }

    /**
     * 编辑收货信息并审核通过订单
     * @return 成功或错误状态提示
     */
    @RequestMapping("/editPass")
    public Object editAndPass(OrderDelivery delivery){
        if(delivery ==null || delivery.getId()<1 || delivery.getOrderId()<1){
            return StatusDto.buildFailureStatusDto("参数id不合法");
        }
        // An invalid delivery is refused before saving, so nothing is written and the order stays
        // abnormal.
        if(!orderDeliverService.isValid(delivery)){
            return StatusDto.buildFailureStatusDto("收货人或收货地址包含非法字符,导致订单为异常订单");
        }

        //保存收货人地址信息
        orderDeliverService.update(delivery);
        // The delivery is saved before executePass runs, so if the pass is then refused, for
        // example for low stock, the edited address stays saved.
        return executePass(delivery.getOrderId());
    }

    private Object executePass(Long orderId){
        Order order=orderService.getById(orderId);
        if(order ==null){
            return StatusDto.buildFailureStatusDto("订单不存在。orderId:"+orderId);
        }

        // The checks run in the order missing, locked, then NORMAL, so a locked order must be
        // unlocked before it can pass.
        if(order.getLocked()){
            return StatusDto.buildFailureStatusDto("订单已被锁定,不能通过");
        }

        if(Order.CheckState.NORMAL.equals(order.getCheckState())){
            return StatusDto.buildFailureStatusDto("正常订单不能做“审核通过”操作");
        }

        List<OrderItem> orderItems = orderItemService.findByOrderId(orderId);
        //点击过锁定按钮的订单库存已释放，通过时重新占用库存
        if(order.getClickedLockBtn()) {
            //判断可售库存
            List<Long> skuIds = Lists.newArrayList();
            Map<Long, Integer> skuQtyMap = Maps.newHashMap();
            // Items that share a SKU add their quantities, and the stock check compares against
            // the sum.
            for (OrderItem item : orderItems) {
                skuQtyMap.merge(item.getSku().getId(), item.getQuantity(), Integer::sum);
                skuIds.add(item.getSku().getId());
            }
            // skuIds can repeat an id when items share a SKU, and each returned Sku is compared
            // against its summed quantity; for example, items of SKU 7 with quantities 2 and 3 map
            // 7 to 5, so an available stock of 4 fails.
            List<Sku> skuList = skuService.findByIdIn(skuIds);

            for (Sku sku : skuList) {
                // The first SKU that is short returns a failure before any stock is occupied, so
                // the order stays abnormal.
                if (sku.getAvailableStockQuantity() < skuQtyMap.get(sku.getId())) {
                    String error = "商品：" + sku.getName() + "可售库存不足,不能通过! ";
                    error += "库存剩余：" + sku.getAvailableStockQuantity() + "件";
                    return StatusDto.buildFailureStatusDto(error);
                }
            }
            orderService.releaseOrOccupyStockByOrderId(orderId,OCCUPYLOCK_OCCUPED);
        }

        //标记为正常订单
        Order passOrder = new Order();
        passOrder.setCheckState(Order.CheckState.NORMAL);
        // distributed is set true here, but the check below reads the order loaded at the start,
        // so generation happens only when that earlier value was false.
        passOrder.setDistributed(Boolean.TRUE);
        passOrder.setId(order.getId());
        orderService.update(passOrder);

        if (!order.getDistributed()) {
            order.setItems(orderItems);
            // The items fetched above are attached so that generateDistributeOrder receives the
            // order together with its items.
            distributeService.generateDistributeOrder(order);
        }

        return StatusDto.buildSuccessStatusDto("异常订单审核通过");
    }

}
