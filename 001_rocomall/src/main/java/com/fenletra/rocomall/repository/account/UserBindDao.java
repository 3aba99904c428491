/*
 * Declares queries on bindings between users and outside platform accounts keyed by ouid: resolve
 * a user id from a platform and an ouid, resolve an ouid from a platform code and a user id, and
 * list or count a user's bound platforms.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.UserBind;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface UserBindDao extends CrudDao<UserBind> {

    public Long getBindUserIdByPlatformCodeAndOuid(@Param("platformCode") String platformCode, @Param("ouid") String ouid);

    public Long getBindUserIdByPlatformIdAndOuid(@Param("platformId") Long platformId, @Param("ouid") String ouid);

    public String getBindOuidByPlatformCodeAndUserId(@Param("platformCode") String platformCode, @Param("userId") Long userId);

    public List<UserBind> findBoundOpenedPlatformByUserId(Long userId);

    public int countBoundedPlatformsByUserId(Long userId);
}
