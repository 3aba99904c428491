/*
 * Builds database rows for order tests through JdbcTemplate and reads their state back. The
 * constructor inserts one user and one SKU with stock 10 and keeps both generated ids.
 * abnormalOrder uses those ids to add an order in EXCEPTION check state, with one PAID item, a
 * matching rise in the SKU's occupied stock, and a delivery row. The reader methods then query the
 * SKU, item and delivery by these ids so a test can check what a call changed.
 */
package com.fenletra.rocomall.rest.admin.order;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 测试数据：一个会员、一个SKU（库存10）与异常订单（一个已付款的子订单，深圳仓发货，收货信息）
 */
class OrderRows {

    final JdbcTemplate db;

    final long userId;

    final long skuId;

    OrderRows(JdbcTemplate db) {
        this.db = db;
        // The nanoTime suffix keeps the username and SKU code of each fixture distinct when
        // several fixtures share one database.
        String no = String.valueOf(System.nanoTime());
        db.update("INSERT INTO user (username, password, salt) VALUES (?, 'x', '00')", "t" + no);
        userId = db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        db.update("INSERT INTO sku (code, name, product_id, stock) VALUES (?, '测试杯', 1, 10)", "T" + no);
        skuId = db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    /**
     * 异常订单，子订单买 quantity 件（已占用库存），收货人为 recipient
     */
    long abnormalOrder(int quantity, String recipient) {
        String code = "E" + System.nanoTime();
        db.update("INSERT INTO orders (order_code, user_id, cent, distributed, locked, clicked_lock_btn, check_state)"
                + " VALUES (?, ?, 0, 0, 0, 0, 'EXCEPTION')", code, userId);
        long orderId = db.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        // The item code is the order code plus "01", and its adm_status is EXCEPTION like the
        // order's check state.
        db.update("INSERT INTO order_item (order_code, order_id, user_id, sku_id, product_name, order_type, quantity,"
                + " status, adm_status, create_time, ware_house_id) VALUES (?, ?, ?, ?, '测试杯', 'common', ?, 'PAID', 'EXCEPTION', NOW(), 1)",
                code + "01", orderId, userId, skuId, quantity);
        // Mirrors the stock reservation a paid item holds, so abnormalOrder(2, ...) on a fresh
        // fixture moves occupied() from 0 to 2.
        db.update("UPDATE sku SET occupied_stock = occupied_stock + ? WHERE id = ?", quantity, skuId);
        db.update("INSERT INTO order_delivery (order_id, recipient, recipient_phone, postcode, province, city, county,"
                + " addr_detail) VALUES (?, ?, '13800000001', '518000', '广东省', '深圳市', '南山区', '科技园1号')",
                orderId, recipient);
        return orderId;
    }

    int occupied() {
        return db.queryForObject("SELECT occupied_stock FROM sku WHERE id = ?", Integer.class, skuId);
    }

    String itemAdmStatus(long orderId) {
        // queryForObject needs exactly one row, so this fails if the order has no item or more
        // than one.
        return db.queryForObject("SELECT adm_status FROM order_item WHERE order_id = ?", String.class, orderId);
    }

    long deliveryId(long orderId) {
        return db.queryForObject("SELECT id FROM order_delivery WHERE order_id = ?", Long.class, orderId);
    }
}
