package com.fenletra.rocomall.service.workorder;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.workorder.WorkOrderRecord;

/**
 * 工单记录服务接口
 */
public interface IWorkOrderRecordService extends IBaseService<WorkOrderRecord>{
}
