/*
 * Persistence contract for insurance records, adding a search by two named values, a count by ID
 * number and a read of the newest insert time.
 */
package com.fenletra.rocomall.repository.insurance;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.insurance.InsuranceInfo;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface InsuranceInfoDao extends CrudDao<InsuranceInfo> {
    /**
     * Both arguments are bound by name, as "openId" and "md5", for the search statement.
     */
    List<InsuranceInfo> selectSearch(@Param("openId") String openId,@Param("md5") String md5);

    /**
     * 根据证件号获取保险记录条数
     *
     * @param idNo 证件号
     */
    int selectCountByIdno(@Param("idNo") String idNo);

    /**
     * 查询保险表中最新的插入日期
     */
    Date selectMaxInsertTime();
}
