/*
 * Stores point consumption records with their per-card detail rows and reads them back by record,
 * by card, or as a page filtered through the rule-code query. save writes a record and its details
 * together, and CentsService uses it to persist both deductions and refunds.
 */
package com.fenletra.rocomall.service.impl.cent;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.cent.CentConsumeDetail;
import com.fenletra.rocomall.entity.cent.CentConsumeRecord;
import com.fenletra.rocomall.repository.cent.CentConsumeDetailDao;
import com.fenletra.rocomall.repository.cent.CentConsumeRecordDao;
import com.fenletra.rocomall.service.cent.ICentConsumeRecordService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CentConsumeRecordService extends CrudService<CentConsumeRecordDao, CentConsumeRecord> implements ICentConsumeRecordService {
    @Autowired
    private CentConsumeDetailDao centConsumeDetailDao;


    /**
     * Inserts the record before its details inside one transaction, so a failing detail insert
     * also undoes the record. A record with null or empty details is stored alone.
     */
    @Transactional
    public void save(CentConsumeRecord consumeRecord) {
        super.insert(consumeRecord);
        if (CollectionUtils.isNotEmpty(consumeRecord.getCentDetails())) {
            centConsumeDetailDao.insert(consumeRecord.getCentDetails());
        }
    }

    @Override
    public List<CentConsumeDetail> findCentConsumeDetailByRecordId(Long recordId) {
        return centConsumeDetailDao.findCentConsumeDetailByRecordId(recordId);
    }

    /**
     * Runs the count query first and fetches rows only when the count is positive; the params map
     * is filled with paging keys in place.
     */
    @Override
    public Page<CentConsumeRecord> searchScrollPageByRuleCode(Map<String, Object> params, PageRequest pageable) {
        // Unlike the apply search, "offset" carries the page number rather than a row offset.
        params.put("offset", pageable.getPageNumber());
        params.put("pageSize", pageable.getPageSize());
        params.put("sort", pageable.getSort());
        List<CentConsumeRecord> pageData = Collections.emptyList();
        Long count = entityDao.searchTotalByRuleCode(params);
        if (count > 0) {
            pageData = entityDao.searchByRuleCode(params);
        }
        return new PageImpl<>(pageData, pageable, count);
    }

    /**
     * Delegates the by-card lookup of consumption details straight to the detail DAO.
     */
    public List<CentConsumeDetail> findCentConsumeRecordAndDetailByCentId(Long centId) {
        return centConsumeDetailDao.findCentConsumeRecordAndDetailByCentId(centId);
    }

}
