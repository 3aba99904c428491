/*
 * Tests the admin distribution-order endpoints. Setup builds two abnormal orders with the same
 * unique recipient, approves each through the abnormal-order pass endpoint, and records the ids
 * and codes of the resulting distribution orders. Keyword searches by that recipient therefore see
 * exactly these two. The tests cover list filters, logistics import, merge and split,
 * signed-receipt import, xls export and the logistics template download.
 */
package com.fenletra.rocomall.rest.admin.order;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 配送单：两个审核通过的异常订单各生成一张配送单（收货信息相同），导入物流、合单、拆单、导出、签收
 */
public class DistributionOrderRestControllerTest extends MockMvcTestSupport {

    private String recipient;

    /**
     * Parallel arrays: index i holds the distribution-order code and id made for the i-th order in
     * setup.
     */
    private String[] codes = new String[2];

    private long[] ids = new long[2];

    @Before
    public void setUpDistributionOrders() throws Exception {
        OrderRows rows = new OrderRows(db);
        // The nanoTime suffix keeps the recipient unique across runs, so recordsTotal counts only
        // this test's distribution orders.
        recipient = "R" + System.nanoTime();
        loginAdmin();
        for (int i = 0; i < 2; i++) {
            long orderId = rows.abnormalOrder(1, recipient);
            perform(post("/api/errorOrder/pass/" + orderId));
            // Finds the distribution order that the pass call created for this order's item.
            ids[i] = db.queryForObject("SELECT d.id FROM distribution_order d JOIN order_item oi ON oi.id = d.order_item_id"
                    + " WHERE oi.order_id = ?", Long.class, orderId);
            codes[i] = db.queryForObject("SELECT code FROM distribution_order WHERE id = ?", String.class, ids[i]);
        }
    }

    private ResultActions call(String path) throws Exception {
        return perform(get("/api/distributeOrder" + path));
    }

    private String itemStatus(long id) {
        // Joins status and adm_status as "STATUS/ADM", so one assertion checks both.
        return db.queryForObject("SELECT CONCAT(oi.status, '/', oi.adm_status) FROM order_item oi JOIN distribution_order d"
                + " ON d.order_item_id = oi.id WHERE d.id = ?", String.class, id);
    }

    @Test
    public void listPagesAndFilters() throws Exception {
        // length=1 returns one row while recordsTotal stays 2, and that first row is codes[1], the
        // later one. Before any merge, merged=true finds nothing, and a code keyword with
        // exported=false finds that one order.
        call("?keyword=" + recipient + "&length=1").andExpect(jsonPath("$.recordsTotal").value(2))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].code").value(codes[1]))
                .andExpect(jsonPath("$.data[0].orderItem.wareHouse.name").value("深圳仓"));
        call("?keyword=" + recipient + "&merged=true").andExpect(jsonPath("$.recordsTotal").value(0));
        call("?keyword=" + codes[0] + "&exported=false").andExpect(jsonPath("$.recordsTotal").value(1));
    }

    @Test
    public void importLogisticsMergeAndSplit() throws Exception {
        String merge = "?distriOrderIdList=" + ids[0] + "," + ids[1];
        // A single id is refused, because a merge needs at least two.
        call("/merge?mergeCode=M1&distriOrderIdList=" + ids[0]).andExpect(jsonPath("$.message").value("合单，参数distriOrderIdList的size不能小于2"));
        perform(post("/api/distributeOrder/importLogistic").param("filePath", uploadLogistic("a.xls", codes)))
                .andExpect(jsonPath("$.message").value("物流单导入成功"));
        // After the import, transport_no is "SF" followed by the code, and the item status moves
        // to RECEIVING while adm_status is unchanged.
        assertEquals("SF" + codes[0], db.queryForObject("SELECT transport_no FROM distribution_order WHERE id = ?", String.class, ids[0]));
        assertEquals("RECEIVING/DISTRIBUTION_WAIT_OUT", itemStatus(ids[0]));
        call("/mergeUI" + merge).andExpect(jsonPath("$.data.length()").value(2));
        // The merge code reuses the unique recipient, so it can be found by keyword and passed to
        // splitUI below.
        call("/merge" + merge + "&mergeCode=" + recipient).andExpect(jsonPath("$.message").value("配送单合并成功"));
        call("?keyword=" + recipient + "&merged=true").andExpect(jsonPath("$.recordsTotal").value(2));
        // The merge list shows one row holding both codes joined by a comma, with the express from
        // the import and the shared recipient.
        call("/mergeList?keyword=" + recipient).andExpect(jsonPath("$.recordsTotal").value(1))
                .andExpect(jsonPath("$.data[0].distriCodes").value(codes[0] + "," + codes[1]))
                .andExpect(jsonPath("$.data[0].express.name").value("顺丰速运"))
                .andExpect(jsonPath("$.data[0].delivery.recipient").value(recipient));
        call("/splitUI/" + recipient).andExpect(jsonPath("$.data[1].id").value((int) ids[1]));
        // After the split, no distribution order counts as merged, and the item returns to PAID,
        // dropping the RECEIVING set by the import.
        call("/split" + merge).andExpect(jsonPath("$.message").value("拆单成功"));
        call("?keyword=" + recipient + "&merged=true").andExpect(jsonPath("$.recordsTotal").value(0));
        assertEquals("PAID/DISTRIBUTION_WAIT_OUT", itemStatus(ids[1]));
    }

    @Test
    public void importSignMarksFinishedAndRefusesOtherFiles() throws Exception {
        // A signed-receipt import sets both status and adm_status to FINISH.
        perform(post("/api/distributeOrder/importSignLogistic").param("filePath", uploadLogistic("s.xls", codes[0])))
                .andExpect(jsonPath("$.message").value("物流签收单导入成功"));
        assertEquals("FINISH/FINISH", itemStatus(ids[0]));
        // A file named .txt is refused with the not-Excel message.
        perform(post("/api/distributeOrder/importSignLogistic").param("filePath", uploadLogistic("s.txt", codes[1])))
                .andExpect(jsonPath("$.message").value("文件格式不合法，请选择Excel文件"));
    }

    @Test
    public void exportMakesXlsAndOutstoreOrders() throws Exception {
        // Export filtered by recipient: row 1 cell 0 holds codes[0] and row 2 cell 9 holds the
        // recipient. The export also marks both rows exported and links them to an out-store
        // order, so exported=false then finds none.
        byte[] xls = call("/export?isDistributeExport=true&keyword=" + recipient).andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
        assertEquals(codes[0], sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals(recipient, sheet.getRow(2).getCell(9).getStringCellValue());
        assertEquals(Integer.valueOf(2), db.queryForObject("SELECT COUNT(*) FROM distribution_order d JOIN order_out_store s"
                + " ON s.id = d.outstore_id WHERE d.exported = 1 AND d.id IN (?, ?)", Integer.class, ids[0], ids[1]));
        call("?keyword=" + recipient + "&exported=false").andExpect(jsonPath("$.recordsTotal").value(0));
        byte[] template = call("/downloadLogistic").andReturn().getResponse().getContentAsByteArray();
        // Cell 0 of the template's first row is expected to read "配送单号".
        assertEquals("配送单号", new HSSFWorkbook(new ByteArrayInputStream(template)).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }
}
