/*
 * Declares the refund-detail service on top of the shared base service: saving a list of details,
 * mapping each work order id to an Integer count, and finding one work order's details.
 */
package com.fenletra.rocomall.service.workorder;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.workorder.WorkOrderRefundDetail;

import java.util.List;
import java.util.Map;

/**
 * 工单退货明细服务接口
 */
public interface IWorkOrderRefundDetailService extends IBaseService<WorkOrderRefundDetail>{

    void saveWorkOrderRefundDetails(List<WorkOrderRefundDetail> workOrderRefundDetailList);

    Map<Long, Integer> countUnReceiveNumOfWorkOrder(List<Long> workOrderIds);

    List<WorkOrderRefundDetail> findByWorkOrderId(Long workOrderId);
}
