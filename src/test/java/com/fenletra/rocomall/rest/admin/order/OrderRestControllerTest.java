/*
 * Tests the admin sub-order endpoints. setUp inserts an address for user 1 and logs in;
 * item(status) then builds one orders row and one order_item for SKU 1 in the status a test needs.
 * Each test checks JSON messages and then rereads order_item columns through col to confirm the
 * state change. Dealing and export move PAID to DEALED, and send moves DEALED to SENDING. Cancel
 * acts on PAID and leaves DEALED as is, while exchange and refund move FINISH to EXCHANGING or
 * REFUNDING. The import test builds an xls in memory, uploads it, and reads back an xlsx of the
 * failed rows.
 */
package com.fenletra.rocomall.rest.admin.order;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;
import com.fenletra.rocomall.service.IUploadService;
import com.fenletra.rocomall.service.impl.UploadService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;

/**
 * 后台子订单：列表、导出、详情、处理、发货、导入发货、取消、重发、换货、退货、终态与模板下载
 */
public class OrderRestControllerTest extends MockMvcTestSupport {

    /**
     * Every orders row that item() builds points at this address; its consignee 王五 is what the
     * export writes in column 6.
     */
    private long addressId;

    @Before
    public void setUp() throws Exception {
        db.update("INSERT INTO address (user_id, consignee, province, address, zipcode, mobile) VALUES (1, '王五', '广东省', '科技园2号', '518000', '13800000002')");
        addressId = db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        loginAdmin();
    }

    /** 建一个订单与一个指定状态的子订单，返回子订单id */
    private long item(String status) {
        // The nanoTime code makes keyword searches match only this order, and the item's code is
        // that code plus "01".
        String code = "T" + System.nanoTime();
        db.update("INSERT INTO orders (order_code, user_id, address_id, cent, create_time) VALUES (?, 1, ?, 0, NOW())", code, addressId);
        // LAST_INSERT_ID() here is the id of the orders row just inserted, which links the item to
        // it; the query below then returns the new order_item id. adm_status is PAID whatever
        // status is given.
        db.update("INSERT INTO order_item (order_code, order_id, user_id, sku_id, product_name, supplier_id, order_type, cent, quantity, status, adm_status, create_time)"
                + " VALUES (?, LAST_INSERT_ID(), 1, 1, '保温杯', 1, 'common', 0, 1, ?, 'PAID', NOW())", code + "01", status);
        return db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    private String col(long id, String column) {
        // Returns the column as a String, so status and code values are compared as text.
        return db.queryForObject("SELECT " + column + " FROM order_item WHERE id = ?", String.class, id);
    }

    @Test
    public void listFiltersByStatusAndDate() throws Exception {
        long id = item("PAID");
        // Using today's date for both bounds keeps the item, which was created today; the early
        // endDate below excludes it.
        String code = col(id, "order_code"), today = LocalDate.now().toString();
        perform(get("/api/order").param("keyword", code).param("status", "PAID").param("startDate", today).param("endDate", today))
                .andExpect(jsonPath("$.recordsTotal").value(1)).andExpect(jsonPath("$.data[0].id").value((int) id));
        perform(get("/api/order").param("keyword", code).param("status", "DEALED")).andExpect(jsonPath("$.recordsTotal").value(0));
        perform(get("/api/order").param("keyword", code).param("endDate", "2001-01-01")).andExpect(jsonPath("$.recordsTotal").value(0));
    }

    @Test
    public void byCodeListsFinishedItems() throws Exception {
        // byCode takes the order code from orders, not the item's code, and lists the FINISH item.
        long id = item("FINISH");
        perform(get("/api/order/byCode").param("orderCode", db.queryForObject("SELECT o.order_code FROM orders o JOIN order_item i ON i.order_id = o.id WHERE i.id = ?", String.class, id)))
                .andExpect(jsonPath("$.data[0].id").value((int) id));
    }

    @Test
    public void exportWritesItemsAndDealsThem() throws Exception {
        long id = item("PAID");
        // Row 1, the first row after the header, holds the order_item code, the SKU code and the
        // consignee; the export also deals the item, leaving it DEALED.
        byte[] xls = perform(get("/api/order/export").param("keyword", col(id, "order_code"))).andReturn().getResponse().getContentAsByteArray();
        Row row = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0).getRow(1);
        assertEquals(col(id, "order_code"), row.getCell(0).getStringCellValue());
        assertEquals("CUP-RED-500", row.getCell(1).getStringCellValue());
        assertEquals("王五", row.getCell(6).getStringCellValue());
        assertEquals("DEALED", col(id, "status"));
    }

    @Test
    public void detailDealSendAndModifyExpress() throws Exception {
        long id = item("PAID");
        // Dealing first gives the detail its "手动处理" log entry, and lets the send with status
        // DEALED succeed.
        perform(get("/api/order/deal/" + id)).andExpect(jsonPath("$.message").value("订单处理成功"));
        perform(get("/api/order/" + id)).andExpect(jsonPath("$.data.orderItem.sku.code").value("CUP-RED-500"))
                .andExpect(jsonPath("$.data.operationLogs[0].operation").value("手动处理"));
        perform(post("/api/order/send").param("id", "" + id).param("status", "DEALED").param("express.id", "1").param("transportNo", "SF1"))
                .andExpect(jsonPath("$.message").value("发货成功"));
        assertEquals("SENDING", col(id, "status"));
        // Changing the express and number succeeds; the same call without express.id answers
        // "保存失败!".
        perform(post("/api/order/modifyExpress").param("id", "" + id).param("express.id", "2").param("transportNo", "YT2"))
                .andExpect(jsonPath("$.success").value(true));
        assertEquals("YT2", col(id, "transport_no"));
        perform(post("/api/order/modifyExpress").param("id", "" + id).param("transportNo", "YT3"))
                .andExpect(jsonPath("$.message").value("保存失败!"));
    }

    @Test
    public void importSendsGoodRowsAndAnswersFailedOnes() throws Exception {
        long id = item("DEALED");
        Workbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet();
        // Header row, two rows for the same order code, and one unknown code with company ems.
        // Only SF9 ends up stored; the duplicate row and the unknown row come back in the failed
        // sheet.
        String[][] rows = {{"订单号", "快递公司编码", "运单号"}, {col(id, "order_code"), "shunfeng", "SF9"},
                {col(id, "order_code"), "shunfeng", "SF8"}, {"NOPE", "ems", "E1"}};
        for (int i = 0; i < rows.length; i++) {
            Row r = sheet.createRow(i);
            for (int j = 0; j < 3; j++) {
                r.createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // The import takes a stored file path, so the bytes go through the upload service first.
        String path = wac.getBean(IUploadService.class).upload(new ByteArrayInputStream(out.toByteArray()), UploadService.UploadCategory.PRODUCT, "send.xls");
        byte[] xlsx = perform(post("/api/order/import").param("filePath", path)).andReturn().getResponse().getContentAsByteArray();
        // The failed-row report comes back as xlsx even though the input was xls.
        Sheet failedSheet = new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheetAt(0);
        // Column 3 holds the row's errors, each ending in ';'; the unknown row gets both the
        // missing-order and the missing-or-disabled-express messages.
        assertEquals("订单不存在;", failedSheet.getRow(1).getCell(3).getStringCellValue());
        Row failed = failedSheet.getRow(2);
        assertEquals("NOPE", failed.getCell(0).getStringCellValue());
        assertEquals("订单不存在;快递公司不存在或已停用;", failed.getCell(3).getStringCellValue());
        assertEquals("SENDING", col(id, "status"));
        assertEquals("SF9", col(id, "transport_no"));
    }

    @Test
    public void cancelAndRepeatSend() throws Exception {
        long paid = item("PAID"), dealed = item("DEALED");
        perform(get("/api/order/cancel/" + paid)).andExpect(jsonPath("$.message").value("订单取消成功"));
        // The DEALED cancel's message is not checked; its status is asserted to stay DEALED.
        perform(get("/api/order/cancel/" + dealed));
        assertEquals("CANCELED", col(paid, "status"));
        assertEquals("DEALED", col(dealed, "status"));
        // Gives repeatSend a USED card-password product and an INIT delivery record for the dealed
        // item.
        db.update("INSERT INTO virtual_product (sku_code, type, cardno, passwd, expired, status) VALUES ('CUP-RED-500', 'CARD_PWD', 'C1', 'P1', NOW(), 'USED')");
        db.update("INSERT INTO card_deliver_record (order_item_id, virtual_product_id, deliver_status, user_id) VALUES (?, LAST_INSERT_ID(), 'INIT', 1)", dealed);
        perform(get("/api/order/repeatSend/" + dealed)).andExpect(jsonPath("$.message").value("重新发货成功"));
        // Waits one second before reading deliver_status, which is expected to be FAILED even
        // though the call answered success.
        Thread.sleep(1000);
        assertEquals("FAILED", db.queryForObject("SELECT deliver_status FROM card_deliver_record WHERE order_item_id = ?", String.class, dealed));
    }

    @Test
    public void exchangeRefundAndUpdateState() throws Exception {
        long ex = item("FINISH"), re = item("FINISH");
        // Both endpoints take JSON bodies; the exchange sends canUse false and the refund sends
        // canUse true.
        perform(post("/api/order/exchange").contentType(MediaType.APPLICATION_JSON).content("{\"orderItemId\":" + ex + ",\"quantity\":1,\"canUse\":false,\"note\":\"坏了\"}"))
                .andExpect(jsonPath("$.message").value("换货操作成功"));
        perform(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderItemId\":" + re + ",\"quantity\":1,\"canUse\":true,\"note\":\"不要了\"}"))
                .andExpect(jsonPath("$.message").value("退货操作成功"));
        assertEquals("EXCHANGING", col(ex, "status"));
        assertEquals("REFUNDING", col(re, "status"));
        // After REFUNDED/FINISH is set, prod_return_record is expected to show status 4 for the
        // refund and type 1 for the exchange.
        perform(get("/api/order/updateState/" + re).param("finalState", "REFUNDED").param("admStatus", "FINISH"))
                .andExpect(jsonPath("$.message").value("操作成功"));
        assertEquals("REFUNDED", col(re, "status"));
        assertEquals(Integer.valueOf(4), db.queryForObject("SELECT status FROM prod_return_record WHERE order_item_id = ?", Integer.class, re));
        assertEquals(Integer.valueOf(1), db.queryForObject("SELECT type FROM prod_return_record WHERE order_item_id = ?", Integer.class, ex));
        // An unknown orderItemId of -1 is named in the error message.
        perform(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderItemId\":-1,\"quantity\":1,\"canUse\":true}"))
                .andExpect(jsonPath("$.message").value("订单【orderItemId:-1】不存在"));
    }

    @Test
    public void downloadGivesSendTemplate() throws Exception {
        byte[] xls = perform(get("/api/order/download")).andReturn().getResponse().getContentAsByteArray();
        // Cell 2 of the template's first row is expected to read "运单号".
        assertEquals("运单号", new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
    }
}
