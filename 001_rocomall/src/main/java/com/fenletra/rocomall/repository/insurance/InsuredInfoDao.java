/*
 * Persistence contract for insured persons, with lookups by username, relation id and card number.
 * It also has writes that create a user info row and link a user id to a relation id.
 */
package com.fenletra.rocomall.repository.insurance;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.insurance.InsuredInfo;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface InsuredInfoDao extends CrudDao<InsuredInfo> {

    public List<InsuredInfo> findByUsername(String username);

    public List<InsuredInfo> findByRelationId(Long relationId);

    public List<InsuredInfo> findByCardNo(String cardNo);

    public void createUserInfo(@Param("id") Long id, @Param("username") String username);

    public void createUserRelationship(@Param("userId") Long userId, @Param("relationId") Long relationId);

    /**
     * Returns a boxed Long, so unboxing it directly throws a NullPointerException if the statement
     * yields null.
     */
    public Long getRelationCount(@Param("insuredId") Long insuredId, @Param("relationId") Long relationId);
}
