package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentsLog;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 点米log
 */
@MyBatisRepository
public interface CentsLogDao extends CrudDao<CentsLog> {
}
