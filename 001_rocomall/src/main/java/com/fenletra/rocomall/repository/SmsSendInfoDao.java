/*
 * Insert-only storage for SMS send records, without CrudDao.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.entity.SmsSendInfo;

/**
 * 短信发送信息Dao
 */
@MyBatisRepository
public interface SmsSendInfoDao {

    void insert(SmsSendInfo smsSendInfo);
}
