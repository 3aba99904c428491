-- rocomall 数据库表：只含映射文件读写的表与列

CREATE TABLE IF NOT EXISTS dict_provice_city (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(64) NOT NULL,
    seq INT NOT NULL DEFAULT 0,
    KEY idx_dict_provice_city_pid (pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
