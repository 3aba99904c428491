package com.fenletra.rocomall.repository.activity;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.activity.Activity;
import com.fenletra.rocomall.entity.activity.ActivitySku;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 活动sku关联数据层.
 */
@MyBatisRepository
public interface ActivitySkuDao extends CrudDao<ActivitySku> {
    /**
     * Returns the ActivitySku rows of one activity.
     */
    public List<ActivitySku> getByActivityId(Long activityId);

    /**
     * 查询activity-sku相关信息(包括sku_info).
     *
     * @param activityIds
     * @return
     */
    public List<ActivitySku> findWithSkuDetailByActivityIdIn(List<Long> activityIds);

    /**
     * Updates a single link row; the activity and sku keys identify it.
     */
    public void update(ActivitySku activitySku);

    /**
     * Removes all skus of the activity, so an edit deletes and then re-adds them.
     */
    public void deleteByActivityId(Long activityId);

    /**
     * 通过SKU id和活动状态查询活动ID
     *
     * @param skuId  sku id
     * @param status 活动状态
     * @return 活动ID集合
     */
    public List<Long> findActivityIdBySkuIdAndActivityStatus(@Param("skuId") Long skuId, @Param("status") Activity.Status status);

    /**
     * 查询sku参与过的名称不同的已上架拍卖活动id.
     *
     * @param skuId
     * @return
     */
    public List<Long> findListedActivityIdBySkuId(Long skuId);

    /**
     * 查询已上架sku参与过的名称不同的的优惠活动id列表
     * 通过限购接口sku_id列表查询已上架sku参与活动的活动id, 用于 我的限购数计算(本次 + 非本次活动限购总和)
     *
     * @param skuIdList sku_id列表
     * @return 已上架sku参与过的名称不同的的优惠活动id列表
     */
    public List<Long> findListedActivityIdBySkuIdIn(@Param("skuIds") List<Long> skuIdList);

    /**
     * 通过activity_id查询产品id(优惠)
     *
     * @param activityId 活动ID
     * @return 产品id
     */
    public List<Long> findProductIdByActivityId(Long activityId);

    /**
     * 通过活动ID查询活动和SKU关联关系表数据
     *
     * @param activityId 活动ID
     * @return ActivitySku list
     */
    public List<ActivitySku> getSkusByActivityId(Long activityId);

    /**
     * 查询活动总金额
     * @param activityId
     * @return Long
     */
    Long getTotalCentByActivityId(Long activityId);

    /**
     * 通过id查询ActivitySku
     * @param id
     * @return ActivitySku
     */
    ActivitySku getById(Long id);

    /**
     * 通过ID增加中奖次数
     * @param id
     */
    void increaseHitNumById(Long id);

    /**
     * 通过skuid获取从属于其的独家优惠(优惠需已上架)
     * @param skuId
     * @return List<Activity>
     */
    List<Activity> getExclusiveActivityCountByskuId(@Param("skuId") Long skuId);
}
