-- rocomall 数据库表：只含映射文件读写的表与列

CREATE TABLE IF NOT EXISTS dict_provice_city (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(64) NOT NULL,
    seq INT NOT NULL DEFAULT 0,
    KEY idx_dict_provice_city_pid (pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL,
    name VARCHAR(64),
    gender VARCHAR(16),
    id_card VARCHAR(32),
    birthday DATETIME,
    mobile_phone VARCHAR(32),
    img_url VARCHAR(255),
    password VARCHAR(64) NOT NULL,
    salt VARCHAR(32) NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'OPEN',
    UNIQUE KEY uk_user_username (username)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS admin_user (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL,
    name VARCHAR(64),
    password VARCHAR(64) NOT NULL,
    salt VARCHAR(32) NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'OPEN',
    UNIQUE KEY uk_admin_user_username (username)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS role (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    UNIQUE KEY uk_role_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS admin_role (
    admin_id BIGINT NOT NULL,
    role_id BIGINT NOT NULL,
    PRIMARY KEY (admin_id, role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS role_permission (
    role_id BIGINT NOT NULL,
    permission VARCHAR(128) NOT NULL,
    PRIMARY KEY (role_id, permission)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS address (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    consignee VARCHAR(64),
    province VARCHAR(128),
    address VARCHAR(255),
    zipcode VARCHAR(16),
    mobile VARCHAR(32),
    is_default TINYINT(1) NOT NULL DEFAULT 0,
    KEY idx_address_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS supplier (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(128) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'DRAFT',
    supplier_id BIGINT,
    visual TINYINT(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sku (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(64) NOT NULL,
    name VARCHAR(255),
    product_id BIGINT NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'ENABLED',
    attribute1 VARCHAR(64),
    attribute2 VARCHAR(64),
    attribute3 VARCHAR(64),
    cash_amt DOUBLE,
    cent INT,
    stock INT NOT NULL DEFAULT 0,
    occupied_stock INT NOT NULL DEFAULT 0,
    sale_volume INT NOT NULL DEFAULT 0,
    defect_stock INT NOT NULL DEFAULT 0,
    UNIQUE KEY uk_sku_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product_image (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    product_id BIGINT NOT NULL,
    sku_id BIGINT,
    path VARCHAR(255) NOT NULL,
    image_type VARCHAR(16),
    display_order INT NOT NULL DEFAULT 0,
    KEY idx_product_image_product_id (product_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS orders (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_code VARCHAR(32) NOT NULL,
    user_id BIGINT NOT NULL,
    is_invite TINYINT(1),
    address_id BIGINT,
    cash_amt DOUBLE,
    deliver_fee DOUBLE,
    cent INT,
    cash_payed TINYINT(1),
    cent_payed TINYINT(1),
    cash_pay_type VARCHAR(32),
    payed_time DATETIME,
    create_time DATETIME,
    note VARCHAR(255),
    cancel_reason VARCHAR(255),
    distributed TINYINT(1),
    locked TINYINT(1),
    clicked_lock_btn TINYINT(1),
    check_state VARCHAR(16),
    UNIQUE KEY uk_orders_order_code (order_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_item (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_code VARCHAR(36) NOT NULL,
    order_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    sku_id BIGINT NOT NULL,
    product_name VARCHAR(255),
    attributes VARCHAR(255),
    supplier_id BIGINT,
    order_type VARCHAR(16),
    price DOUBLE,
    cent INT,
    quantity INT NOT NULL,
    status VARCHAR(16) NOT NULL,
    adm_status VARCHAR(32) NOT NULL,
    transport_no VARCHAR(64),
    create_time DATETIME,
    express_id BIGINT,
    ware_house_id BIGINT,
    KEY idx_order_item_order_id (order_id),
    KEY idx_order_item_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prod_comment (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    product_id BIGINT NOT NULL,
    order_item_id BIGINT,
    user_id BIGINT NOT NULL,
    content VARCHAR(1000),
    level INT,
    `show` VARCHAR(16) NOT NULL DEFAULT 'DISPLAY',
    create_time DATETIME,
    KEY idx_prod_comment_product_id (product_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS signin_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    earn_cent INT,
    rule_id BIGINT,
    continue_sign_day INT,
    sign_date_time DATETIME,
    KEY idx_signin_record_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prod_stock_apply (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    apply_code VARCHAR(32) NOT NULL,
    type VARCHAR(8) NOT NULL,
    warehouse VARCHAR(16),
    state VARCHAR(16) NOT NULL,
    applyer_id BIGINT,
    apply_date DATETIME,
    KEY idx_prod_stock_apply_applyer_id (applyer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prod_stock_apply_item (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    apply_id BIGINT NOT NULL,
    prod_id BIGINT NOT NULL,
    quantity INT NOT NULL,
    KEY idx_prod_stock_apply_item_apply_id (apply_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prod_stock_approve (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    apply_id BIGINT NOT NULL,
    approver_id BIGINT,
    audit_date DATETIME,
    result VARCHAR(16) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_item_operation_log (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_item_id BIGINT NOT NULL,
    operator_id BIGINT,
    operation VARCHAR(32),
    note VARCHAR(512),
    log_time DATETIME,
    KEY idx_order_item_operation_log_item (order_item_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS prod_return_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_item_id BIGINT NOT NULL,
    type INT,
    status INT,
    count INT,
    note VARCHAR(512),
    order_create_time DATETIME,
    order_op_time DATETIME,
    order_finish_time DATETIME,
    KEY idx_prod_return_record_item (order_item_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_delivery (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_id BIGINT NOT NULL,
    recipient VARCHAR(64),
    recipient_phone VARCHAR(32),
    postcode VARCHAR(16),
    province VARCHAR(64),
    city VARCHAR(64),
    county VARCHAR(64),
    addr_detail VARCHAR(255),
    KEY idx_order_delivery_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS distribution_order (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(40) NOT NULL,
    order_item_id BIGINT NOT NULL,
    merge_code VARCHAR(64),
    express_id BIGINT,
    transport_no VARCHAR(64),
    exported TINYINT(1) NOT NULL DEFAULT 0,
    outstore_id BIGINT,
    exporter BIGINT,
    UNIQUE KEY uk_distribution_order_code (code),
    KEY idx_distribution_order_merge_code (merge_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_express (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(32) NOT NULL,
    name VARCHAR(64) NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'OPEN',
    UNIQUE KEY uk_dict_express_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS card_deliver_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    order_item_id BIGINT NOT NULL,
    virtual_product_id BIGINT,
    create_time DATETIME,
    deliver_status VARCHAR(16),
    content VARCHAR(512),
    user_id BIGINT,
    operator_id BIGINT,
    KEY idx_card_deliver_record_item (order_item_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS virtual_product (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    sku_code VARCHAR(64) NOT NULL,
    type VARCHAR(16) NOT NULL,
    serial_no VARCHAR(128),
    cardno VARCHAR(128),
    passwd VARCHAR(255) NOT NULL,
    expired DATE,
    status VARCHAR(16) NOT NULL,
    KEY idx_virtual_product_sku_code (sku_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dict_warehouse (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(32) NOT NULL,
    name VARCHAR(64) NOT NULL,
    status VARCHAR(16) NOT NULL DEFAULT 'OPEN',
    UNIQUE KEY uk_dict_warehouse_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_out_store (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    sku_id BIGINT NOT NULL,
    quantity INT NOT NULL,
    state TINYINT(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
