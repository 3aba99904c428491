/*
 * A MyBatis mapper for these records that inherits CRUD operations from CrudDao. It adds three
 * lookups by openId and one by third-party order number.
 */
package com.fenletra.rocomall.repository.wx;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.wx.InsuranceByRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface InsuranceByRecordDao extends CrudDao<InsuranceByRecord> {

    List<InsuranceByRecord> getHitChanceByOpenId(String openId);

    List<InsuranceByRecord> getHitRecordByOpenId(String openId);

    int getGuessRecordCount(@Param(value = "openId") String openId);

    InsuranceByRecord getByThirdOrderId(String thirdOrderId);
}
