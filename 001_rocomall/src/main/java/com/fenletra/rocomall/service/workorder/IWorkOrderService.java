/*
 * Extends the shared base service for work orders with two operations: generating refund in-store
 * orders as a given admin user, and closing a work order.
 */
package com.fenletra.rocomall.service.workorder;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.workorder.WorkOrder;

/**
 * 工单管理服务接口
 */
public interface IWorkOrderService extends IBaseService<WorkOrder> {


    void generateRefundInstoreOrders(WorkOrder workOrder, AdminUser user);

    void closeWorkOrder(WorkOrder workOrder);
}
