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
