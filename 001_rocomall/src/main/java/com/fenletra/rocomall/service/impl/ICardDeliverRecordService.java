/*
 * Service contract for card delivery records, declared in the impl package: base operations plus
 * two list lookups by order item id.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.CardDeliverRecord;

import java.util.List;

public interface ICardDeliverRecordService extends IBaseService<CardDeliverRecord> {

	List<CardDeliverRecord> getRecordByOrderItemId(Long orderItemId);

	List<CardDeliverRecord> getRecordByOrderItemIdNoStatus(Long orderItemId);

}
