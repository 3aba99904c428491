package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.service.impl.SequenceService;

/**
 * 序列生成器
 */
@MyBatisRepository
public interface SequenceDao {

    /**
     * 获取当前value
     *
     * @param sequenceTable 序列标识
     */
    Integer getCurVal(SequenceService.SequenceTable sequenceTable);

    /**
     * 下一个value
     *
     * @param sequenceTable 序列标识
     */
    void next(SequenceService.SequenceTable sequenceTable);
}
