package com.fenletra.rocomall.repository.activity;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.activity.Activity;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface ActivityDao extends CrudDao<Activity> {
    /**
     * 按活动类型分组, 排序查询活动列表.
     *
     * @return
     */
    public List<Activity> findListableTopActivitysGroupByType(Date currentDt);

    /**
     * 分页查询活动列表
     *
     * @param conditions
     * @return
     */
    @Override
    public List<Activity> search(Map<String, Object> conditions);

    /**
     * 按id从大到小查询活动列表.
     *
     * @param ids
     * @return
     */
    public List<Activity> findByIdIn(@Param("ids") List<Long> ids);

    /**
     * 查询活动时间是否可上架
     *
     * @param id 活动id
     * @return
     */
    public List<Activity> findListableActivity(long id);

    /**
     * 查询活动时间是否过期，设置为下架状态
     *
     * @param id 活动id
     * @return
     */
    public List<Activity> findDelistableActivity(long id);

    /**
     * 更新活动状态
     *
     * @param activityId 活动ID
     * @param status     待设置的活动状态
     */
    public void updateStatus(@Param("id") Long activityId, @Param("status") Activity.Status status);

    /**
     * 更新活动下架时间
     *
     * @param activityId 活动ID
     * @param delistTime 待设置的下架时间
     */
    void updateDelistTime(@Param("id") Long activityId, @Param("delistTime") Date delistTime);

    /**
     * 根据活动状态查询活动列表
     *
     * @return
     */
    public List<Activity> findActivityByStatusAndType(@Param("status") Activity.Status status, @Param("type") Activity.Type type);

    /**
     * 查询需要创建拍卖退款记录的拍卖活动(不包括不存在record的拍卖活动)
     *
     * @return 拍卖活动列表
     */
    public List<Activity> findNeedCreateAuctionRefundRecodeActivity();

    /**
     * 根据活动名称查询活动信息
     *
     * @param activityName 活动名字
     * @return 活动
     */
    public Activity findByActivityName(@Param("name") String activityName, @Param("id") Long id);

}
