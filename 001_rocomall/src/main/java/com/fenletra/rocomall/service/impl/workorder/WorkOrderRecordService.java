package com.fenletra.rocomall.service.impl.workorder;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.workorder.WorkOrderRecord;
import com.fenletra.rocomall.repository.workorder.WorkOrderRecordDao;
import com.fenletra.rocomall.service.workorder.IWorkOrderRecordService;

import org.springframework.stereotype.Service;

/**
 * 工单操作记录-ServiceImpl
 *
 */
@Service
public class WorkOrderRecordService extends
        CrudService<WorkOrderRecordDao, WorkOrderRecord> implements IWorkOrderRecordService {
}
