/*
 * Remote REST endpoints for product comments: one posts a comment for an order and one pages
 * through a product's comments. Posting resolves the order's first item and checks that the caller
 * placed the order. It then finds the product through that item's SKU, marks the item finished and
 * stores the comment. Listing returns each comment as a small map of id, user name, content, level
 * and creation time.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.ProdComment;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.params.CommentRequestParams;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.product.IProdCommentService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.utils.ObjectFormatUtils;
import com.fenletra.rocomall.utils.ObjectUtils;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/remote")
public class CommentRemoteRestController extends BaseController {
	
	@Autowired
	private IProdCommentService prodCommentService;
	@Autowired
	private IOrderItemService orderItemService;
	@Autowired
	private ISkuService skuService;
	

	@RequestMapping(value = "/addComment", method = RequestMethod.POST)
	public Object add(CommentRequestParams params) {
		if(params == null) {
			return StatusDto.buildFailureStatusDto("传入的参数为空或者不符合接口要求");
		}
		// All four values are required; content and level are copied onto the comment unchanged.
		if(ObjectUtils.isAnyNull(params.getUserId(),params.getOrderId(),params.getContent(),params.getLevel())) {
			return StatusDto.buildFailureStatusDto("缺失必要参数,请检查传入的参数是否符合要求");
		}
		// Only the order's first item is used, so the comment and the status change apply to that
		// item alone, even when the order holds several.
		OrderItem item = orderItemService.getFirstByOrderId(params.getOrderId());	
		if(item == null) {
			return StatusDto.buildFailureStatusDto("查询不到此订单");
		}
		if(!params.getUserId().equals(item.getUser().getId())) {
			return StatusDto.buildFailureStatusDto("请确保该用户是此订单的下单者");
		}
		// An item with no SKU yields id 0, which still goes to getById and ends in the "cannot
		// find goods" failure when no SKU has that id.
		Long skuId = item.getSku() == null ? 0 : item.getSku().getId();
		Sku sku = skuService.getById(skuId);
		if(sku == null) {
			return StatusDto.buildFailureStatusDto("查询不到此订单的商品");
		}
		Long productId = sku.getProduct().getId();
		ProdComment comment = new ProdComment();
		comment.setProduct(new Product(productId));
		comment.setContent(params.getContent());
		comment.setCreateTime(new Date());
		comment.setLevel(params.getLevel());
		comment.setOrderItem(item);
		// New comments are set to display immediately.
		comment.setShow(ProdComment.Show.DISPLAY);
		comment.setUser(new User(params.getUserId()));
		try {
			// The item is marked FINISH and updated before the comment is inserted; any exception
			// in either step returns the failure DTO instead of propagating.
			item.setStatus(OrderItem.Status.FINISH);
			orderItemService.update(item);
			prodCommentService.insert(comment);
			return StatusDto.buildSuccessStatusDto("评论添加成功！");
		} catch (Exception e){
			return StatusDto.buildDataFailureStatusDto("评论添加失败！");
		}
	}
	@RequestMapping("/comment")
	public Object findByProductId(@RequestParam Long productId, @RequestParam(required = false, defaultValue = "0") Long page) {
		if(productId == null) {
			return StatusDto.buildFailureStatusDto("商品id不能为空");
		}
		List<ProdComment> comments = prodCommentService.findByProductIdScrollPage(productId,page);
		Object commentData = ObjectFormatUtils.format2Map(comments,
				"id->id",
				"name->user.name",
				"content->content",
				"level->level",
				"createTime->createTime");
		return StatusDto.buildDataSuccessStatusDto("操作成功", commentData);
		
	}
}
