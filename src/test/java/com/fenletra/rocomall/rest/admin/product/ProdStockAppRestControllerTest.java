/*
 * Drives the stock-in and stock-out application endpoints through MockMvc as the logged-in admin,
 * using SKUs 1 and 2 from the seed data. The helpers build and post a one-item application, pull
 * the new id from the response, and read SKU stock straight from the database. The tests cover the
 * draft-then-update path with list and detail reads, per-user visibility, approval and rejection
 * with their effect on stock, and refusal of an oversized stock-out.
 */
package com.fenletra.rocomall.rest.admin.product;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 出入库申请：新建（草稿/待审核）、修改、列表、详情与审核（sql/data.sql 的SKU 1、2）
 */
public class ProdStockAppRestControllerTest extends MockMvcTestSupport {

    @Before
    public void login() throws Exception {
        loginAdmin();
    }

    /**
     * Posts a form with a single item at index 0 in the MAIN warehouse; the create and update
     * tests share it.
     */
    private ResultActions save(String url, String id, String type, int skuId, int quantity) throws Exception {
        return perform(post(url).param("id", id).param("type", type).param("warehouse", "MAIN")
                .param("prodStockApplyItems[0].prod.id", String.valueOf(skuId))
                .param("prodStockApplyItems[0].quantity", String.valueOf(quantity)));
    }

    private String created(String state, String type, int skuId, int quantity) throws Exception {
        String body = save("/api/prodstockapp/create/" + state, null, type, skuId, quantity)
                .andExpect(jsonPath("$.message").value("保存成功！")).andReturn().getResponse().getContentAsString();
        // Takes the number after the last "data": in the body; if the body has no such number, the
        // pattern does not match and the whole body is returned unchanged.
        return body.replaceAll(".*\"data\":(\\d+).*", "$1");
    }

    private int stock(int skuId) {
        return db.queryForObject("SELECT stock FROM sku WHERE id = ?", Integer.class, skuId);
    }

    @Test
    public void draftUpdatedThenListedAndRead() throws Exception {
        String id = created("DRAFT", "IN", 1, 5);
        // After this update the detail read reports WAIT_AUDIT and quantity 7, so the update both
        // replaces the item and moves the draft on to audit.
        save("/api/prodstockapp/update", id, "IN", 1, 7).andExpect(jsonPath("$.code").value("1"));
        perform(get("/api/prodstockapp/" + id))
                .andExpect(jsonPath("$.data.state").value("WAIT_AUDIT"))
                .andExpect(jsonPath("$.data.prodStockApplyItems.length()").value(1))
                .andExpect(jsonPath("$.data.prodStockApplyItems[0].quantity").value(7));
        // The apply code is read from the table so the list filter matches only this application:
        // recordsTotal must be 1.
        String code = db.queryForObject("SELECT apply_code FROM prod_stock_apply WHERE id = ?", String.class, id);
        perform(get("/api/prodstockapp").param("applyCode", code).param("type", "IN").param("orderColumn", "applyDate"))
                .andExpect(jsonPath("$.recordsTotal").value(1))
                .andExpect(jsonPath("$.data[0].state").value("WAIT_AUDIT"))
                .andExpect(jsonPath("$.data[0].applyer.name").value("管理员"));
        // Id 0 matches no row, so the detail call answers with the not-found message.
        perform(get("/api/prodstockapp/0")).andExpect(jsonPath("$.message").value("can't find the record!"));

        // 没有admin角色的管理员只能读自己的申请
        db.update("INSERT IGNORE INTO admin_user (username, name, password, salt) SELECT 'clerk', '库管', password, salt"
                + " FROM admin_user WHERE username = 'admin'");
        newSession();
        perform(post("/login").param("username", "clerk").param("password", "admin123"));
        // The clerk gets the not-found message for the admin's application, the same as for a
        // missing id.
        perform(get("/api/prodstockapp/" + id)).andExpect(jsonPath("$.message").value("can't find the record!"));
    }

    @Test
    public void approvalPassesMovesStockAndRejectLeavesIt() throws Exception {
        // Stock is compared against this snapshot because earlier tests may already have changed
        // SKU 2.
        int before = stock(2);
        String in = created("WAIT_AUDIT", "IN", 2, 3);
        perform(get("/api/prodstockapp/approve/" + in + "/PASS")).andExpect(jsonPath("$.code").value("1"));
        assertEquals(before + 3, stock(2));
        // A second PASS on an application that has already been approved returns code 0.
        perform(get("/api/prodstockapp/approve/" + in + "/PASS")).andExpect(jsonPath("$.code").value("0"));

        String out = created("WAIT_AUDIT", "OUT", 2, 1);
        perform(get("/api/prodstockapp/approve/" + out + "/REJECT")).andExpect(jsonPath("$.code").value("1"));
        // A rejected OUT leaves stock at before + 3, the value after the approved IN of 3.
        assertEquals(before + 3, stock(2));
        perform(get("/api/prodstockapp/" + out)).andExpect(jsonPath("$.data.state").value("REJECT"));
    }

    @Test
    public void outStockBeyondStockFails() throws Exception {
        // The quantity is far above any seeded stock, so the application is refused at creation.
        save("/api/prodstockapp/create/WAIT_AUDIT", null, "OUT", 2, 100000000)
                .andExpect(jsonPath("$.message").value("商品库存不足，不能出库！"));
    }
}
