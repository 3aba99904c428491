/*
 * Activity SKU service that reads activity-to-SKU links by activity ID or SKU ID, deletes them per
 * activity, and lists product IDs per activity.
 */
package com.fenletra.rocomall.service.activity;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.activity.Activity;
import com.fenletra.rocomall.entity.activity.ActivitySku;

import java.util.List;
import java.util.Map;

public interface IActivitySkuService extends IBaseService<ActivitySku> {
    List<ActivitySku> findByActivityId(Long id);

    void deleteByActivityId(Long activityId);

    /**
     * 获取指定单值ID的专属商品记录数
     *
     * @return
     */
    List<Activity> getExclusiveActivityCountByskuId(Long skuId);

    List<Long> findProductIdByActivityId(Long activityId);

    /**
     * Batch form of findByActivityId: one call covers many activity IDs, with the results grouped
     * in a map keyed by activity ID.
     */
    Map<Long, List<ActivitySku>> findListMapByActivityIdIn(List<Long> activityIds);
}
