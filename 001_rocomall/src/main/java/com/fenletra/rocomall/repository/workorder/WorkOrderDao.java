/*
 * Persistence contract for work orders that adds nothing to the generic CRUD operations inherited
 * for WorkOrder.
 */
package com.fenletra.rocomall.repository.workorder;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.workorder.WorkOrder;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface WorkOrderDao extends CrudDao<WorkOrder> {
}
