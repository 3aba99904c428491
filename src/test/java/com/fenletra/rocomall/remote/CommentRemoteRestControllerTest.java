/*
 * Tests product comments end to end. A member places and pays for an order, comments on it, and
 * the comments are read back for the product page by page. paidOrder and comment are the shared
 * steps, and comment also checks that commenting moves the order item to FINISH. The second test
 * covers refusals: a missing orderId or content, a comment on another member's order, and an order
 * whose sku has since been deleted.
 */
package com.fenletra.rocomall.remote;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 商品评论：会员评论已支付的订单，按商品分屏查看
 */
public class CommentRemoteRestControllerTest extends MockMvcTestSupport {

    private long paidOrder(long userId, long skuId) throws Exception {
        long orderId = orderIdOf(createOrder(userId, skuId, 1));
        // The pay response is not checked here. The later comment step shows whether the order was
        // accepted.
        perform(post("/remote/payOrder").param("orderId", String.valueOf(orderId)).param("paymode", "alipay"));
        return orderId;
    }

    private void comment(long userId, long orderId, String content) throws Exception {
        perform(post("/remote/addComment").param("userId", String.valueOf(userId)).param("orderId", String.valueOf(orderId))
                .param("content", content).param("level", "5"))
                .andExpect(jsonPath("$.message").value("评论添加成功！"));
        assertEquals("FINISH", db.queryForObject("SELECT status FROM order_item WHERE order_id = ?", String.class, orderId));
    }

    @Test
    public void commentTwoOrdersThenListByScrollPage() throws Exception {
        long userId = newMember("赵六");
        String tag = String.valueOf(System.nanoTime());
        // A nanoTime tag keeps these comments apart from ones left on product 1 by earlier runs.
        comment(userId, paidOrder(userId, 1), "第一条" + tag);
        comment(userId, paidOrder(userId, 2), "第二条" + tag);

        // Expects the newest comment first. Skus 1 and 2 are both expected to list under product
        // 1, so the second comment leads.
        perform(get("/remote/comment").param("productId", "1"))
                .andExpect(jsonPath("$.data[0].content").value("第二条" + tag))
                .andExpect(jsonPath("$.data[0].name").value("赵六"))
                .andExpect(jsonPath("$.data[1].content").value("第一条" + tag));
        long newest = db.queryForObject("SELECT MAX(id) FROM prod_comment", Long.class);
        // The page parameter is a comment id. Passing the newest id asks for the comments older
        // than it, so the first comment now leads.
        perform(get("/remote/comment").param("productId", "1").param("page", String.valueOf(newest)))
                .andExpect(jsonPath("$.data[0].content").value("第一条" + tag));
    }

    @Test
    public void missingParamsAndAnotherMembersOrderAreRefused() throws Exception {
        long owner = newMember("钱七");
        long orderId = paidOrder(owner, 1);
        perform(post("/remote/addComment").param("userId", String.valueOf(owner)).param("content", "好").param("level", "5"))
                .andExpect(jsonPath("$.message").value("缺失必要参数,请检查传入的参数是否符合要求"));
        perform(post("/remote/addComment").param("userId", String.valueOf(owner)).param("orderId", String.valueOf(orderId))
                .param("level", "5"))
                .andExpect(jsonPath("$.message").value("缺失必要参数,请检查传入的参数是否符合要求"));
        // A fresh second member is used so that the order exists and is paid but belongs to
        // someone else.
        perform(post("/remote/addComment").param("userId", String.valueOf(newMember("孙八"))).param("orderId", String.valueOf(orderId))
                .param("content", "好").param("level", "5"))
                .andExpect(jsonPath("$.message").value("请确保该用户是此订单的下单者"));

        // A throwaway sku with stock is inserted so it can be deleted after ordering without
        // touching shared data.
        db.update("INSERT INTO sku (code, name, product_id, status, cash_amt, cent, stock) VALUES (?, '测试杯', 1, 'ENABLED', 10, 0, 10)",
                "C" + System.nanoTime());
        long skuId = db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        long goneSkuOrder = paidOrder(owner, skuId);
        // Deleting the sku after payment leaves an order whose goods can no longer be found, which
        // addComment reports.
        db.update("DELETE FROM sku WHERE id = ?", skuId);
        perform(post("/remote/addComment").param("userId", String.valueOf(owner)).param("orderId", String.valueOf(goneSkuOrder))
                .param("content", "好").param("level", "5"))
                .andExpect(jsonPath("$.message").value("查询不到此订单的商品"));
    }
}
