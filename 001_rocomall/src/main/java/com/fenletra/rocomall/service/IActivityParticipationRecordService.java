package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.ActivityParticipationRecord;

import java.util.List;

/**
 * 活动参与记录Service
 *
 */
public interface IActivityParticipationRecordService extends IBaseService<ActivityParticipationRecord> {
    /**
     * 根据用户ID查询 用户所在活动
     * @param userId
     * @return
     */
    List<ActivityParticipationRecord> queryActivityRecordsByUserId(Long userId);
}
