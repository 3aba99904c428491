/*
 * Covers the admin abnormal-order endpoints, using orders that OrderRows builds for a given
 * quantity and recipient. Lock, unlock, pass and cancel are transitions on one order, and each
 * test walks them in sequence. After each step it checks the message, the item's adm_status and
 * the occupied stock that OrderRows reports. Stock changes only on some steps: the first lock
 * releases the quantity, a later lock after an unlock does not release it again, pass reserves it
 * again, and cancel releases it. Locked or already-normal orders refuse further actions, and order
 * id 0 gets a not-found message.
 */
package com.fenletra.rocomall.rest.admin.order;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 异常订单：读取、锁定/解锁、通过、取消、修改收货信息（OrderRows 造的异常订单）
 */
public class AbnormalOrderRestControllerTest extends MockMvcTestSupport {

    /**
     * Built afresh in setUpOrders for each test.
     */
    private OrderRows rows;

    @Before
    public void setUpOrders() throws Exception {
        rows = new OrderRows(db);
        loginAdmin();
    }

    /**
     * Every mutation here is a POST under /api/errorOrder, so tests pass only the path suffix.
     */
    private ResultActions call(String path) throws Exception {
        return perform(post("/api/errorOrder" + path));
    }

    private String checkState(long orderId) {
        return db.queryForObject("SELECT check_state FROM orders WHERE id = ?", String.class, orderId);
    }

    @Test
    public void getShowsMemberAndDelivery() throws Exception {
        long orderId = rows.abnormalOrder(1, "王五");
        perform(get("/api/errorOrder/" + orderId))
                .andExpect(jsonPath("$.user.id").value((int) rows.userId))
                .andExpect(jsonPath("$.delivery.recipient").value("王五"))
                .andExpect(jsonPath("$.checkState").value("EXCEPTION"));
        // The not-found message embeds the requested id, 0 here.
        call("/0").andExpect(jsonPath("$.message").value("订单不存在,orderId:0"));
    }

    @Test
    public void lockReleasesStockOnceAndUnlockResetsItems() throws Exception {
        long orderId = rows.abnormalOrder(3, "王五");
        // Baseline for the stock arithmetic; the order reserves 3 units.
        int occupied = rows.occupied();
        call("/switchLock/" + orderId).andExpect(jsonPath("$.message").value("锁定成功并释放占用库存"));
        assertEquals(occupied - 3, rows.occupied());
        assertEquals("LOCKED", rows.itemAdmStatus(orderId));
        call("/switchLock/" + orderId).andExpect(jsonPath("$.message").value("解锁成功"));
        assertEquals("EXCEPTION", rows.itemAdmStatus(orderId));
        // The third switch locks again, but stock stays at occupied - 3: the release happened on
        // the first lock only, and the unlock in between did not reserve again.
        call("/switchLock/" + orderId).andExpect(jsonPath("$.message").value("锁定成功"));
        assertEquals(occupied - 3, rows.occupied());
        call("/cancel/" + orderId).andExpect(jsonPath("$.message").value("订单被锁定，不能取消"));
        call("/pass/" + orderId).andExpect(jsonPath("$.message").value("订单已被锁定,不能通过"));
        call("/switchLock/0").andExpect(jsonPath("$.message").value("锁定/解锁的订单不存在"));
    }

    @Test
    public void passOccupiesStockAgainAndMakesDistributionOrder() throws Exception {
        long orderId = rows.abnormalOrder(2, "王五");
        // A lock followed by an unlock leaves an unlocked EXCEPTION order whose stock is already
        // released, so the pass below reserves the 2 units again (occupied + 2).
        call("/switchLock/" + orderId);
        call("/switchLock/" + orderId);
        int occupied = rows.occupied();
        call("/pass/" + orderId).andExpect(jsonPath("$.message").value("异常订单审核通过"));
        assertEquals(occupied + 2, rows.occupied());
        assertEquals("NORMAL", checkState(orderId));
        assertEquals("DISTRIBUTION_WAIT_OUT", rows.itemAdmStatus(orderId));
        // Exactly one distribution order is made for the order's single item.
        assertEquals(Integer.valueOf(1), db.queryForObject("SELECT COUNT(*) FROM distribution_order d JOIN order_item oi"
                + " ON oi.id = d.order_item_id WHERE oi.order_id = ?", Integer.class, orderId));
        call("/switchLock/" + orderId).andExpect(jsonPath("$.message").value("正常订单不能做“锁定/解锁”操作"));
        call("/pass/" + orderId).andExpect(jsonPath("$.message").value("正常订单不能做“审核通过”操作"));
        // The refused switch and pass leave the reserved stock where the pass put it.
        assertEquals(occupied + 2, rows.occupied());
    }

    @Test
    public void cancelReleasesStock() throws Exception {
        long orderId = rows.abnormalOrder(2, "王五");
        int occupied = rows.occupied();
        call("/cancel/" + orderId).andExpect(jsonPath("$.message").value("订单取消成功,并释放占用库存"));
        assertEquals(occupied - 2, rows.occupied());
        assertEquals("CANCELED", rows.itemAdmStatus(orderId));
        call("/cancel/0").andExpect(jsonPath("$.message").value("要取消的订单不存在"));
    }

    @Test
    public void editSaveChangesDelivery() throws Exception {
        // The fixture recipient contains '<'; editSave stores the new recipient with no state
        // check.
        long orderId = rows.abnormalOrder(1, "王五<");
        call("/editSave?id=" + rows.deliveryId(orderId) + "&recipient=赵六")
                .andExpect(jsonPath("$.message").value("收获地址信息保存成功"));
        assertEquals("赵六", db.queryForObject("SELECT recipient FROM order_delivery WHERE order_id = ?", String.class, orderId));
    }

    @Test
    public void editPassRefusesIllegalCharsThenPasses() throws Exception {
        long orderId = rows.abnormalOrder(1, "王五<");
        String ids = "/editPass?id=" + rows.deliveryId(orderId) + "&orderId=" + orderId;
        // editPass refuses an address detail containing '<' and leaves the order in EXCEPTION.
        call(ids + "&addrDetail=科技园<1号").andExpect(jsonPath("$.message").value("收货人或收货地址包含非法字符,导致订单为异常订单"));
        assertEquals("EXCEPTION", checkState(orderId));
        // Sending only a clean recipient, without addrDetail, lets the pass succeed, and the order
        // becomes NORMAL.
        call(ids + "&recipient=王五").andExpect(jsonPath("$.message").value("异常订单审核通过"));
        assertEquals("NORMAL", checkState(orderId));
    }
}
