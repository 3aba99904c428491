/*
 * MyBatis mapper for sign-in records, adding to inherited CRUD a lookup of a user's last record.
 */
package com.fenletra.rocomall.repository.cfg;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cfg.SigninRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 签到记录
 */
@MyBatisRepository
public interface SigninRecordDao extends CrudDao<SigninRecord> {

    SigninRecord getLastSignRecordByUserId(Long userId);

}
