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
