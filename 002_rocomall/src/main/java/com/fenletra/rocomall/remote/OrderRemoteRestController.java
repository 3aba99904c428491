/*
 * Remote REST endpoints for a member's orders: creating, paying, listing, viewing, cancelling,
 * deleting, reminding shipment and confirming receipt. Create and pay check their required
 * parameters and fill defaults before handing off to INewOrderService. The other endpoints pass
 * their ids straight through and return whatever the service builds.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.params.OrderParams;
import com.fenletra.rocomall.service.order.INewOrderService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/remote")
public class OrderRemoteRestController extends BaseController {
	@Autowired
	private INewOrderService newOrderService;

	/**
	 * 1) 判断配送方式(邀请或发货), 选择不同的配送方式
	 * 2) 选择配送方式
	 * 
	 * 创建订单
	 * 
	 * @param orderParams
	 * @return
	 */
	@RequestMapping("/createOrder")
	public Object createOrder(OrderParams orderParams) {
		if(orderParams.getUserId() == null) {
			return StatusDto.buildFailureStatusDto("用户id不能为空");
		}
		if(orderParams.getSkuId() == null) {
			return StatusDto.buildFailureStatusDto("购买商品skuId不能为空");
		}
		if(orderParams.getQuantity() == null) {
			return StatusDto.buildFailureStatusDto("购买商品数量不能为空");
		}
		// A missing cost is set to 0.0 rather than rejected.
		if(orderParams.getCost() == null) {
			orderParams.setCost(0.0);
		}
		if(orderParams.getIsInvite() == null) {
			return StatusDto.buildFailureStatusDto("配送方式不能为空");
		}
		// An address is required only when isInvite is false, the shipping case; with isInvite
		// true the order may be created without one.
		if(!orderParams.getIsInvite()) {
			if(orderParams.getAddressId() == null) {
				return StatusDto.buildFailureStatusDto("用户收货地址Id不能为空");
			}
		}
		return newOrderService.createOrder(orderParams);
	}
	
	/**
	 * 1) 判断支付方式, 选择不同的支付方式
	 * 2) 选择支付方式
	 *
	 * @param orderParams
	 * @return
	 */
	@RequestMapping("/payOrder")
	public Object payOrder(OrderParams orderParams) {
		if(orderParams.getOrderId() == null) {
			return StatusDto.buildFailureStatusDto("支付订单id不能为空");
		}
		if(orderParams.getPaymode() == null) {
			return StatusDto.buildFailureStatusDto("支付方式不能为空");
		}
		return newOrderService.payOrder(orderParams);
	}
	
	/**
	 * 获取用户所有种类的订单
	 */
	@RequestMapping("/orderList")
	public Object findOrderList(@RequestParam(defaultValue="0")int start, @RequestParam(defaultValue="10") int length,@RequestParam(defaultValue="id")String orderColumn, @RequestParam(defaultValue="DESC")String orderSort, Long userId,String status) throws Exception {
		// A missing userId throws a plain Exception rather than returning a failure StatusDto as
		// the other checks do.
		if(userId == null) {
			throw new Exception();
		}
		// In PageRequest, start is a zero-based page index, not a row offset, so start=1 with
		// length=10 returns rows 10 to 19. orderSort is uppercased so "desc" maps to DESC, and any
		// value other than asc or desc makes valueOf throw IllegalArgumentException.
		PageRequest pageable = new PageRequest(start, length,new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
		// status is passed through unchecked, and the service decides how it filters.
		return newOrderService.findOrderItemList(pageable,userId,status);
	}

	@RequestMapping("/detailsOrder")
	public Object detailsOrder(Long orderId) {
		// orderId goes to the service unchecked, so a missing id is left for the service to
		// handle.
		return newOrderService.details(orderId);
	}

	@RequestMapping("/cancelOrder")
	public Object cancel(Long orderId,String cancelReason) {
		return newOrderService.cancel(orderId,cancelReason);
	}

	@RequestMapping("/deleteOrder")
	public Object delete(Long orderId) {
		return newOrderService.delete(orderId);
	}

	/**
	 * 提醒发货
	 * @param orderId
	 * @return
	 */
	@RequestMapping("/remindShipments")
	public Object remindShipments(Long orderId) {
		return newOrderService.remindShipments(orderId);
	}
	
	/**
	 * 确认收货
	 * @param orderId
	 * @return
	 */
	@RequestMapping("/confirmDelivery")
	public Object confirmDelivery(Long orderId) {
		return newOrderService.confirmDelivery(orderId);
	}


}
