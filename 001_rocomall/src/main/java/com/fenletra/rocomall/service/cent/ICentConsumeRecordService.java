/*
 * Cent consumption record service: each record's CentConsumeDetail rows are read by record ID, and
 * records are searched one page at a time.
 */
package com.fenletra.rocomall.service.cent;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.cent.CentConsumeDetail;
import com.fenletra.rocomall.entity.cent.CentConsumeRecord;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 圆梦币消耗记录Service
 */
public interface ICentConsumeRecordService extends IBaseService<CentConsumeRecord> {
    List<CentConsumeDetail> findCentConsumeDetailByRecordId(Long id);

    /**
     * Criteria arrive as a loose map, so callers must use the keys the implementation reads;
     * results come back one PageRequest page at a time.
     */
    Page<CentConsumeRecord> searchScrollPageByRuleCode(Map<String, Object> searchParams,
                                                       PageRequest pageRequest);
}
