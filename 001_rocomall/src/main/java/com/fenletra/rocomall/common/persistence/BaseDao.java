package com.fenletra.rocomall.common.persistence;

/**
 * Dao 通用接口
 */
public interface BaseDao {
}
