/*
 * Persistence contract for work order refund details, adding a per-work-order count for a list of
 * work order ids and a lookup of details by work order id.
 */
package com.fenletra.rocomall.repository.workorder;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.workorder.WorkOrderRefundDetail;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface WorkOrderRefundDetailDao extends CrudDao<WorkOrderRefundDetail> {

    /**
     * Returns one column map per result row for the given work order ids.
     */
    List<Map<String,Object>> countUnReceiveNumOfWorkOrder(List<Long> ids);

    List<WorkOrderRefundDetail> findByWorkOrderId(@Param("workOrderId") Long workOrderId);
}
