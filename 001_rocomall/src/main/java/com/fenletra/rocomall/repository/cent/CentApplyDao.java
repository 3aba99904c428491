/*
 * MyBatis mapper for points applications, extending the inherited CRUD operations with an insert
 * and a search plus count pair, both filtered by a criteria map.
 */
package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentApply;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

/**
 * 积分申请
 */
@MyBatisRepository
public interface CentApplyDao extends CrudDao<CentApply> {
    Long insertCentApply(CentApply entity);

    /**
     * 活动部查询积分申请
     *
     * @param params 查询条件 events:当前事件; applyUserId:申请人id; startDate:开始时间; endDate:结束时间
     * @return
     */
    List<CentApply> searchAdd(Map<String, Object> params);

    /**
     * Takes the same kind of map as searchAdd.
     */
    Long searchAddTotal(Map<String, Object> params);
}
