package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.CardDeliverRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 订单项卡片Dao
 */
@MyBatisRepository
public interface CardDeliverRecordDao extends CrudDao<CardDeliverRecord> {

    /**
     * 获取发货记录list，by订单项id，注：过滤状态为删除的
     *
     * @param orderItemId 用户订单项id
     * @return CardDeliverRecord list
     */
    List<CardDeliverRecord> getRecordByOrderItemId(@Param("orderItemId") Long orderItemId);


    /**
     * 获取发货记录list，by订单项id，注：不过滤状态，包括删除的
     *
     * @param orderItemId 用户订单项id
     * @return CardDeliverRecord list
     */
    List<CardDeliverRecord> getRecordByOrderItemIdNoStatus(@Param("orderItemId") Long orderItemId);
}
