/*
 * Drives the member-facing /remote order endpoints through MockMvc and checks both the JSON
 * messages and the database rows behind them. Before each test, occupied stock on SKUs 1 and 2 is
 * reset to zero and a fresh member is created, so stock checks compare values read before and
 * after a call rather than absolute numbers. Orders come from the create helpers and are then
 * paid, listed, cancelled, reminded, confirmed and deleted in the order the status rules accept.
 * The last test also logs in as admin and edits order rows directly, moving one order through
 * dealing, abnormal-order approval and logistics import before the member may confirm delivery.
 */
package com.fenletra.rocomall.remote;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 会员订单：下单、支付、列表、详情、取消、删除、提醒发货与确认收货（sql/data.sql 的商品与SKU）
 */
public class MemberOrderTest extends MockMvcTestSupport {

    /**
     * Id of the member made in setUpMember; every helper and every request passes it, so each
     * test's order list holds only the orders that test created.
     */
    private long userId;

    @Before
    public void setUpMember() {
        // Each test then starts with zero reserved units on the two SKUs it orders from, whatever
        // earlier runs left behind.
        db.update("UPDATE sku SET occupied_stock = 0 WHERE id IN (1, 2)");
        userId = newMember("李四");
    }

    /**
     * Returns the raw ResultActions so callers can assert failure messages as well as success.
     */
    private ResultActions create(Object skuId, int quantity) throws Exception {
        return createOrder(userId, skuId, quantity);
    }

    /**
     * Fails unless the creation response carries the success message, then extracts the new order
     * id from that response.
     */
    private long createdOrderId(Object skuId, int quantity) throws Exception {
        return orderIdOf(create(skuId, quantity).andExpect(jsonPath("$.message").value("操作成功！")));
    }

    /**
     * queryForMap returns the columns as Object, which is why callers cast through Number before
     * comparing.
     */
    private Map<String, Object> sku(long id) {
        return db.queryForMap("SELECT occupied_stock, sale_volume FROM sku WHERE id = ?", id);
    }

    @Test
    public void createRejectsMissingSkuAndShortStock() throws Exception {
        // skuId is left out of the request entirely, and the missing-SKU message is expected back.
        perform(post("/remote/createOrder").param("userId", String.valueOf(userId)).param("quantity", "1")
                .param("isInvite", "false").param("addressId", "1"))
                .andExpect(jsonPath("$.message").value("购买商品skuId不能为空"));
        // Asking for 100000 units of SKU 1 must be refused with the short-stock message.
        create(1, 100000).andExpect(jsonPath("$.message").value("该商品库存不足！"));
    }

    @Test
    public void createPayListDetailsAndCancel() throws Exception {
        Map<String, Object> before = sku(1);
        long paid = createdOrderId(1, 2);
        long other = createdOrderId(2, 1);
        Map<String, Object> after = sku(1);
        // Ordering 2 units of SKU 1 must raise occupied_stock and sale_volume by exactly 2; for
        // example, 5 occupied before gives 7 after. The order on SKU 2 does not touch SKU 1's row.
        assertEquals(((Number) before.get("occupied_stock")).intValue() + 2, ((Number) after.get("occupied_stock")).intValue());
        assertEquals(((Number) before.get("sale_volume")).intValue() + 2, ((Number) after.get("sale_volume")).intValue());

        perform(post("/remote/payOrder").param("orderId", String.valueOf(paid)).param("paymode", "alipay"))
                .andExpect(jsonPath("$.message").value("操作成功！"));
        // The same order paid a second time is refused, because it is already PAID.
        perform(post("/remote/payOrder").param("orderId", String.valueOf(paid)).param("paymode", "alipay"))
                .andExpect(jsonPath("$.message").value("该订单不能支付！"));

        // The list puts the later order first: other, created after paid, is at index 0 and still
        // NOT_PAID, while paid is at index 1 and shows the product image cup.jpg.
        perform(get("/remote/orderList").param("userId", String.valueOf(userId)))
                .andExpect(jsonPath("$.data.totalElements").value(2))
                .andExpect(jsonPath("$.data.content[0].orderId").value((int) other))
                .andExpect(jsonPath("$.data.content[0].status").value("NOT_PAID"))
                .andExpect(jsonPath("$.data.content[1].status").value("PAID"))
                .andExpect(jsonPath("$.data.content[1].prodImg").value("/images/product/cup.jpg"));
        // A status filter of PAID leaves only the paid order.
        perform(get("/remote/orderList").param("userId", String.valueOf(userId)).param("status", "PAID"))
                .andExpect(jsonPath("$.data.totalElements").value(1));

        // The detail item shows cup-red.jpg, whereas the list row for the same order shows
        // cup.jpg.
        perform(get("/remote/detailsOrder").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.data.address.name").value("李四"))
                .andExpect(jsonPath("$.data.items[0].quantity").value(2))
                .andExpect(jsonPath("$.data.items[0].prodImg").value("/images/product/cup-red.jpg"))
                .andExpect(jsonPath("$.data.status").value("PAID"));

        // Read just before the cancel, so the assertion below isolates the single unit that this
        // cancel releases.
        int occupiedBefore = ((Number) sku(2).get("occupied_stock")).intValue();
        perform(post("/remote/cancelOrder").param("orderId", String.valueOf(other)).param("cancelReason", "不想要了"))
                .andExpect(jsonPath("$.message").value("订单取消成功！"));
        // Cancelling the unpaid 1-unit order on SKU 2 lowers its occupied_stock by 1 and stores
        // the given reason on the orders row.
        assertEquals(occupiedBefore - 1, ((Number) sku(2).get("occupied_stock")).intValue());
        assertEquals("不想要了", db.queryForObject("SELECT cancel_reason FROM orders WHERE id = ?", String.class, other));
        // A PAID order is refused a member cancel; no cancelReason is sent here.
        perform(post("/remote/cancelOrder").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("该订单不能取消！"));
    }

    @Test
    public void remindConfirmAndDelete() throws Exception {
        long paid = createdOrderId(1, 1);
        perform(post("/remote/payOrder").param("orderId", String.valueOf(paid)).param("paymode", "alipay"));
        // A PAID order accepts a shipment reminder but refuses both delivery confirmation and
        // deletion.
        perform(get("/remote/remindShipments").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("已经提醒卖家发货！"));
        perform(get("/remote/confirmDelivery").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("对不起，该订单不能确认收货！"));
        perform(get("/remote/deleteOrder").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("该订单不能删除！"));

        // 管理员处理、异常订单审核通过、导入物流之后，会员读到的是当前的子订单（每步之前都已读过）
        long itemId = db.queryForObject("SELECT id FROM order_item WHERE order_id = ?", Long.class, paid);
        // The /remote calls that follow are made in the same session, now holding the admin login.
        loginAdmin();
        // Dealing the sub-order from the admin side must show up in the member's detail as DEALED.
        perform(get("/api/order/deal/" + itemId));
        perform(get("/remote/detailsOrder").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.data.status").value("DEALED"));
        // These updates, together with the warehouse and delivery rows below, put the order into
        // the state the abnormal-order pass call is expected to accept: EXCEPTION, unlocked, not
        // clicked and not distributed.
        db.update("UPDATE orders SET check_state = 'EXCEPTION', locked = 0, clicked_lock_btn = 0, distributed = 0 WHERE id = ?", paid);
        db.update("UPDATE order_item SET ware_house_id = 1 WHERE id = ?", itemId);
        db.update("INSERT INTO order_delivery (order_id, recipient) VALUES (?, '李四')", paid);
        perform(post("/api/errorOrder/pass/" + paid)).andExpect(jsonPath("$.message").value("异常订单审核通过"));
        // The pass created a distribution order for the item; its code is what the logistics sheet
        // has to reference.
        String code = db.queryForObject("SELECT code FROM distribution_order WHERE order_item_id = ?", String.class, itemId);
        // Approval alone is not enough for delivery confirmation.
        perform(get("/remote/confirmDelivery").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("对不起，该订单不能确认收货！"));
        // Once logistics are imported for that distribution code, confirmation succeeds.
        perform(post("/api/distributeOrder/importLogistic").param("filePath", uploadLogistic("m.xls", code)));
        perform(get("/remote/confirmDelivery").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("确认收货成功！"));
        // After confirmation the order can be deleted, and it no longer counts in the member's
        // list.
        perform(get("/remote/deleteOrder").param("orderId", String.valueOf(paid)))
                .andExpect(jsonPath("$.message").value("删除订单成功！"));
        perform(get("/remote/orderList").param("userId", String.valueOf(userId)))
                .andExpect(jsonPath("$.data.totalElements").value(0));
        // An id with no order behind it yields a message containing "不存在".
        perform(get("/remote/detailsOrder").param("orderId", "999999999"))
                .andExpect(jsonPath("$.message", containsString("不存在")));
    }
}
