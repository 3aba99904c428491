/*
 * Persistence contract for work order records, relying only on the generic CRUD operations
 * inherited for WorkOrderRecord.
 */
package com.fenletra.rocomall.repository.workorder;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.workorder.WorkOrderRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface WorkOrderRecordDao extends CrudDao<WorkOrderRecord> {

}
