/*
 * Spring service bean that looks up card delivery records by order item ID, passing each call
 * straight to the CardDeliverRecordDao held by the inherited CrudService base.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.CardDeliverRecord;
import com.fenletra.rocomall.repository.CardDeliverRecordDao;
import com.fenletra.rocomall.service.impl.ICardDeliverRecordService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CardDeliverRecordService extends CrudService<CardDeliverRecordDao, CardDeliverRecord> implements ICardDeliverRecordService {

    @Override
    public List<CardDeliverRecord> getRecordByOrderItemId(Long orderItemId) {
        return entityDao.getRecordByOrderItemId(orderItemId);
    }

    @Override
    public List<CardDeliverRecord> getRecordByOrderItemIdNoStatus(Long orderItemId) {
        // This is the same pass-through as the method above. The two differ only in which DAO
        // query they call, so this class itself does no status filtering.
        return entityDao.getRecordByOrderItemIdNoStatus(orderItemId);
    }
}
