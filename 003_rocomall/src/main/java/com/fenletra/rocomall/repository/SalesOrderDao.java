/*
 * MyBatis order DAO: generic CRUD operations plus a single lookup by order number.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.SalesOrder;

/**
 * 订单dao
 */
@MyBatisRepository
public interface SalesOrderDao extends CrudDao<SalesOrder> {
    SalesOrder getByOrderNo(String orderNo);
}
