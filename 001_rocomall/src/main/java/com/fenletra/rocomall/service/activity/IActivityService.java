package com.fenletra.rocomall.service.activity;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.activity.Activity;

/**
 * 活动Service
 *
 */
public interface IActivityService extends IBaseService<Activity> {
    /**
     * 查询活动详情
     * @param activity
     * @param orderParticipationInfo 排序参与信息
     */
    void buildActivityDetail(Activity activity, boolean orderParticipationInfo);
}
