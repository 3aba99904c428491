package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;

/**
 * 系统配置Dao
 */
@MyBatisRepository
public interface SystemDao extends CrudDao<com.fenletra.rocomall.entity.System> {
}
