package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ActivityParticipationRecord;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 活动参与记录Dao
 */
@MyBatisRepository
public interface ActivityParticipationRecordDao extends CrudDao<ActivityParticipationRecord> {

    /**
     * Takes a free-form map of named parameters. The keys must match the placeholders in the
     * MyBatis mapping, and the Integer result is whatever the mapped statement returns.
     */
    Integer insertRecord(Map<String, Serializable> params);



    /**
     * The map is passed to a count query. It is read only as named parameters.
     */
    Integer countParticipationAmount(Map<String, Serializable> params);

    /**
     * Counts users from the same kind of parameter map. A null Integer is possible if the mapped
     * query returns no row.
     */
    Integer countUserAmount(Map<String, Serializable> params);

    /**
     * A Long result lets callers treat a missing row (null) differently from zero.
     */
    Long queryActivityProductCount(Long userId);

    /**
     * This declares insert again alongside the version inherited from CrudDao. It binds to the
     * mapper statement that has this method name.
     */
    void insert(ActivityParticipationRecord record);

    /**
     * Returns records for one user. The order depends on the mapped SQL.
     */
    List<ActivityParticipationRecord> queryActivityRecordsByUserId(Long userId);

    /**
     * Looks up records by activity id.
     */
    List<ActivityParticipationRecord> findActivityRecordByActivityId(Long activityId);
}
