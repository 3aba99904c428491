/*
 * Declares MyBatis persistence calls for user-catalog links: insert one link, list a user's
 * catalog ids, and delete every link a user has.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.UserCatalogRelation;

import java.util.List;

@MyBatisRepository
public interface UserCatalogRelationDao extends CrudDao<UserCatalogRelation> {
    void insert(UserCatalogRelation relation);

    List<Long> findCatalogIdsByUserId(Long userId);

    void deleteByUserId(Long userId);
}
