/*
 * Loads one user's activity participation records through the DAO and, before returning them,
 * passes each record's activity to IActivityService.buildActivityDetail with the flag false, so
 * every returned record carries whatever that call builds onto its activity.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.ActivityParticipationRecord;
import com.fenletra.rocomall.repository.ActivityParticipationRecordDao;
import com.fenletra.rocomall.service.IActivityParticipationRecordService;
import com.fenletra.rocomall.service.activity.IActivityService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityParticipationRecordService extends CrudService<ActivityParticipationRecordDao, ActivityParticipationRecord> implements
        IActivityParticipationRecordService {

    @Autowired
    private IActivityService activityService;

    @Override
    public List<ActivityParticipationRecord> queryActivityRecordsByUserId(Long userId) {
        // An empty result skips the loop and is returned as the DAO gave it.
        List<ActivityParticipationRecord> list = entityDao.queryActivityRecordsByUserId(userId);
        for (ActivityParticipationRecord record : list) {
            activityService.buildActivityDetail(record.getActivity(), false);
        }
        return list;
    }
}
