/*
 * Declares activity-record persistence, from per-user hit counts and record searches to
 * bookkeeping of an activity's deducted total in cents. initActivityTotalCent,
 * resetActivityTotalCent and increaseDeductedTotalCent work on that running total for one activity
 * id. The accumulate methods sum deductions per activity or per activity type.
 */
package com.fenletra.rocomall.repository.activity;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.activity.Activity;
import com.fenletra.rocomall.entity.activity.ActivityRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.data.domain.Pageable;

@MyBatisRepository
public interface ActivityRecordDao extends CrudDao<ActivityRecord> {
    /**
     * 查询用户指定活动未填写收货地址或者未删除的中奖记录数
     *
     * @param conditions ActivityRecord对象构成的查询条件
     * @return
     */
    public int countUnEraseOrNotFillAddrOfHitByUserAndActivityId(Map<String, Object> conditions);

    /**
     * 统计活动的记录总金额
     *
     * @param activityId
     * @return
     */
    public int accumulateTotalDeductedCentByActivityId(@Param("activityId") Long activityId);

    /**
     * 统计指定活动类型的扣减总金额
     *
     * @param activityType 活动类型
     * @return
     */
    public int accumulateTotalDeductedCentByActivityType(@Param("activityType") Activity.Type activityType);

    /**
     * 奖池库存初始化
     *
     * @param activityId
     */
    public void initActivityTotalCent(@Param("activityId") Long activityId);

    /**
     * 奖池库存重置
     *
     * @param activityId
     */
    public void resetActivityTotalCent(@Param("activityId") Long activityId);

    /**
     * 增加扣减金额
     *
     * @param activityId 活动ID
     * @param incremental 增加金额
     */
    public void increaseDeductedTotalCent(@Param("activityId") Long activityId, @Param("incremental") Integer incremental);

    /**
     * Overloads the inherited one-argument search: conditions bind under params and paging under
     * pageable, so the mapped statement must use those names.
     */
    public List<ActivityRecord> search(@Param("params") Map<String, Object> conditions, @Param("pageable") Pageable pageable);

    /**
     * Returns a user's records within one activity, with both ids bound by name.
     */
    public List<ActivityRecord> searchByUserId(@Param("userId") Long userId,@Param("activityId") Long activityId);

    List<ActivityRecord> findHitRecords(Map<String, Object> conditions);
}
