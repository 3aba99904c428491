/*
 * Exercises the admin virtual-card endpoints for the seeded virtual SKU CARD-MOBILE-50 through
 * MockMvc, checking results both in JSON messages and straight in the virtual_product and sku
 * tables. Each test tags its serial numbers, card numbers and passwords with its own tag, so
 * keyword filters and password lookups find only that test's rows. The tests cover create with its
 * stock rise and duplicate refusal, then list, update and cancel, then Excel import from a file
 * under the upload directory with a per-row error, and finally export and template download parsed
 * back with POI.
 */
package com.fenletra.rocomall.rest.admin.product;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 虚拟商品（卡密/兑换码）：sql/data.sql 中的虚拟SKU CARD-MOBILE-50
 */
public class VirtualProductRestControllerTest extends MockMvcTestSupport {

    private static final String SKU = "CARD-MOBILE-50";

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own tag.
     */
    private final String tag = "T" + System.nanoTime();

    @Before
    public void login() throws Exception {
        loginAdmin();
    }

    /**
     * The serial number and card number are both the tag, so only passwd tells cards of one test
     * apart.
     */
    private ResultActions create(String sku, String passwd) throws Exception {
        return perform(post("/api/virtualprod/create").param("skuCode", sku).param("type", "CARD_PWD")
                .param("serialNo", tag).param("cardno", tag).param("passwd", passwd).param("expired", "2030-12-31"));
    }

    private long idOf(String passwd) {
        // Needs exactly one card with this password, which the tag prefix provides.
        return db.queryForObject("SELECT id FROM virtual_product WHERE passwd = ?", Long.class, passwd);
    }

    private String status(long id) {
        return db.queryForObject("SELECT status FROM virtual_product WHERE id = ?", String.class, id);
    }

    private int stock() {
        return db.queryForObject("SELECT stock FROM sku WHERE code = ?", Integer.class, SKU);
    }

    @Test
    public void createAddsStockAndRefusesDuplicateOrNonVirtualSku() throws Exception {
        int stock = stock();
        create(SKU, tag + "a").andExpect(jsonPath("$.message").value("虚拟商品添加成功"));
        // Creating one card raises the SKU's stock by exactly 1.
        assertEquals(stock + 1, stock());
        // Repeating the same serial, card and password is refused, and the SKU code appears in the
        // message.
        create(SKU, tag + "a").andExpect(jsonPath("$.message").value("code为" + SKU + "的商品序列号、卡号、密码不能同时重复"));
        // CUP-RED-500 exists but is not virtual, and it is refused with the
        // not-exist-or-not-virtual message.
        create("CUP-RED-500", tag).andExpect(jsonPath("$.message").value("code为CUP-RED-500的商品不存在或者不是虚拟商品"));
    }

    @Test
    public void listGetUpdateAndDestroy() throws Exception {
        int stock = stock();
        create(SKU, tag + "b");
        long id = idOf(tag + "b");
        perform(get("/api/virtualprod").param("keyword", tag).param("status", "UNUSED"))
                .andExpect(jsonPath("$.recordsTotal").value(1)).andExpect(jsonPath("$.data[0].id").value(id));
        perform(post("/api/virtualprod/update").param("id", String.valueOf(id)).param("skuCode", SKU)
                .param("passwd", tag + "c")).andExpect(jsonPath("$.message").value("更新成功!"));
        perform(get("/api/virtualprod/" + id)).andExpect(jsonPath("$.data.passwd").value(tag + "c"));
        perform(get("/api/virtualprod/destroy/" + id)).andExpect(jsonPath("$.message").value("作废操作成功"));
        assertEquals("CANCEL", status(id));
        // After the cancel, stock is back to the value from before create, so cancelling takes
        // away the unit that create added.
        assertEquals(stock, stock());
        // A card already in CANCEL is no longer UNUSED, so a second destroy is refused.
        perform(get("/api/virtualprod/destroy/" + id)).andExpect(jsonPath("$.message").value("只有尚未使用的虚拟卡才可以作废!"));
    }

    @Test
    public void importAddsRowsAndRefusesPresentPassword() throws Exception {
        // This card makes the third import row a duplicate: same tag as serial and card, and
        // password tag + "x".
        create(SKU, tag + "x");
        String[][] rows = {{SKU, tag + "1", tag + "1", tag + "1", "2030-12-31", "卡密"},
                {SKU, "", "", tag + "2", "2030-12-31", "兑换码"},
                {SKU, tag, tag, tag + "x", "2030-12-31", "卡密"}};
        String path = "tmp/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/vp/" + tag + ".xls";
        // path.substring(4) drops the leading "tmp/", so tmp/<yyyyMMdd>/vp/T123.xls is written to
        // /tmp/rocomall/upload-tmp/<yyyyMMdd>/vp/T123.xls; the import call passes the relative
        // path and relies on it resolving there.
        File file = new File("/tmp/rocomall/upload-tmp", path.substring(4));
        file.getParentFile().mkdirs();
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream os = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet();
            String[] titles = {"商品编码", "序列号", "卡号", "密码/兑换码", "有效期", "卡类型"};
            // r runs from 0 to rows.length inclusive: row 0 holds the titles and row r holds
            // rows[r - 1].
            for (int r = 0; r <= rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < titles.length; c++) {
                    row.createCell(c).setCellValue(r == 0 ? titles[c] : rows[r - 1][c]);
                }
            }
            wb.write(os);
        }
        perform(post("/api/virtualprod/import").param("filePath", path))
                .andExpect(jsonPath("$.message").value("第4行:序列号、卡号、密码不能同时重复;"));
        // The rows before the duplicate are still saved: the first card is UNUSED and the second,
        // with blank serial and card, is stored as EXCHANGE_CODE.
        assertEquals("UNUSED", status(idOf(tag + "1")));
        assertEquals("EXCHANGE_CODE", db.queryForObject("SELECT type FROM virtual_product WHERE passwd = ?", String.class, tag + "2"));
    }

    @Test
    public void exportAndDownloadGiveExcel() throws Exception {
        create(SKU, tag + "e");
        byte[] xls = perform(get("/api/virtualprod/export").param("keyword", tag))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
        // getLastRowNum is zero-based, so 1 means a title row plus exactly one card.
        assertEquals(1, sheet.getLastRowNum());
        assertEquals(tag + "e", sheet.getRow(1).getCell(3).getStringCellValue());
        assertEquals("2030-12-31", sheet.getRow(1).getCell(4).getStringCellValue());
        // 没有有效期的卡也能导出；导出出错时返回失败信息而不是空文件
        perform(post("/api/virtualprod/create").param("skuCode", SKU).param("type", "EXCHANGE_CODE").param("passwd", tag + "n"));
        xls = perform(get("/api/virtualprod/export")).andReturn().getResponse().getContentAsByteArray();
        // With no filter, this relies on the card created just above, which has no expiry, being
        // listed first.
        assertEquals(tag + "n", new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0).getRow(1).getCell(3).getStringCellValue());
        // An orderSort value that cannot be used makes the export answer with the failure message
        // in JSON instead of a file.
        perform(get("/api/virtualprod/export").param("orderSort", "sideways")).andExpect(jsonPath("$.message").value("导出失败"));
        byte[] tpl = perform(get("/api/virtualprod/download")).andReturn().getResponse().getContentAsByteArray();
        sheet = new HSSFWorkbook(new ByteArrayInputStream(tpl)).getSheetAt(0);
        // The template holds only its title row, with the SKU code column first.
        assertEquals(0, sheet.getLastRowNum());
        assertEquals("商品编码", sheet.getRow(0).getCell(0).getStringCellValue());
    }
}
