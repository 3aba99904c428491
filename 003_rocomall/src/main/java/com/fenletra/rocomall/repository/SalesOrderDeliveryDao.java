package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.SalesOrderDelivery;

/**
 * 物流dao
 */
@MyBatisRepository
public interface SalesOrderDeliveryDao extends CrudDao<SalesOrderDelivery> {

}
