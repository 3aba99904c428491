/*
 * Hands out the next integer value for the sequence picked by a SequenceService.SequenceTable
 * constant.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.service.impl.SequenceService;

public interface ISequenceService {
    Integer getNextVal(SequenceService.SequenceTable sequenceTable);
}
