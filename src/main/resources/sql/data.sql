-- rocomall 运行所需的基础数据，可重复执行

INSERT IGNORE INTO dict_provice_city (id, pid, name, seq) VALUES
    (110000, 0, '北京市', 1),
    (310000, 0, '上海市', 2),
    (440000, 0, '广东省', 3),
    (110100, 110000, '北京市市辖区', 1),
    (310100, 310000, '上海市市辖区', 1),
    (440100, 440000, '广州市', 1),
    (440300, 440000, '深圳市', 2);

-- 管理员 admin，密码 admin123（盐与1024次SHA-1散列，见 PasswordUtil）
INSERT IGNORE INTO admin_user (id, username, name, password, salt, status) VALUES
    (1, 'admin', '管理员', '3b581729d8a52bc356b2dff4201274ae4609c401', '7a3c9e1f5b2d4a68', 'OPEN');
INSERT IGNORE INTO role (id, name) VALUES (1, 'admin');
INSERT IGNORE INTO admin_role (admin_id, role_id) VALUES (1, 1);

-- 供应商、一个商品及其两个SKU、图片与库存
INSERT IGNORE INTO supplier (id, name) VALUES (1, '示例供应商');
INSERT IGNORE INTO product (id, name, status, supplier_id) VALUES (1, '保温杯', 'LIST', 1);
INSERT IGNORE INTO sku (id, code, name, product_id, status, attribute1, attribute2, cash_amt, cent, stock) VALUES
    (1, 'CUP-RED-500', '保温杯 红色 500ml', 1, 'ENABLED', '红色', '500ml', 59.0, 0, 100),
    (2, 'CUP-BLUE-750', '保温杯 蓝色 750ml', 1, 'ENABLED', '蓝色', '750ml', 79.0, 0, 50);
INSERT IGNORE INTO product_image (id, product_id, sku_id, path, image_type, display_order) VALUES
    (1, 1, NULL, '/images/product/cup.jpg', 'ATTACH', 1),
    (2, 1, 1, '/images/product/cup-red.jpg', 'SKU', 1),
    (3, 1, 2, '/images/product/cup-blue.jpg', 'SKU', 1);

-- 两位会员（登录密码 pw123）及其签到记录
INSERT IGNORE INTO user (id, username, name, mobile_phone, password, salt, status) VALUES
    (9001, '13900009001', '签到甲', '13900009001', '39b734363b6c1cd4e1191c8c48676cac6cc59a02', '5f2c8a1e9d3b7c40', 'OPEN'),
    (9002, '13900009002', '签到乙', '13900009002', '39b734363b6c1cd4e1191c8c48676cac6cc59a02', '5f2c8a1e9d3b7c40', 'OPEN');
INSERT IGNORE INTO signin_record (id, user_id, earn_cent, rule_id, continue_sign_day, sign_date_time) VALUES
    (1, 9001, 5, NULL, 1, '2026-12-01 08:00:00'),
    (2, 9001, 5, NULL, 2, '2026-12-02 08:10:00'),
    (3, 9001, 10, NULL, 3, '2026-12-03 08:20:00'),
    (4, 9002, 5, NULL, 1, '2026-12-02 21:00:00'),
    (5, 9002, 5, NULL, 2, '2026-12-03 21:05:00');

-- 虚拟商品（卡密/兑换码）及其SKU
INSERT IGNORE INTO product (id, name, status, supplier_id, visual) VALUES (2, '话费充值卡', 'LIST', 1, 1);
INSERT IGNORE INTO sku (id, code, name, product_id, status, cash_amt, cent, stock) VALUES
    (3, 'CARD-MOBILE-50', '话费充值卡 50元', 2, 'ENABLED', 50.0, 0, 0);

-- 快递公司（编码同快递查询的公司编码；ems 已停用）与仓库
INSERT IGNORE INTO dict_express (id, code, name, status) VALUES
    (1, 'shunfeng', '顺丰速运', 'OPEN'),
    (2, 'yuantong', '圆通速递', 'OPEN'),
    (3, 'ems', 'EMS', 'CLOSE'),
    (4, 'zhongtong', '中通快递', 'OPEN');
INSERT IGNORE INTO dict_warehouse (id, code, name, status) VALUES
    (1, 'WH-SZ', '深圳仓', 'OPEN'),
    (2, 'WH-BJ', '北京仓', 'OPEN');
