package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.PriceHistory;

/**
 * 价格变动Dao，只记录专享活动价、普通售价的变动
 */
@MyBatisRepository
public interface PriceHistoryDao extends CrudDao<PriceHistory> {

}
