/*
 * Rank type dictionary service: base operations plus a name existence check, a status switch for
 * one id, and a listing filtered by Status.
 */
package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictRankType;
import com.fenletra.rocomall.enumconst.Status;

import java.util.List;

public interface IDictRankTypeService extends IBaseService<DictRankType> {
    boolean isExistName(String name);

    void switchStatus(Long id,Status status);

    List<DictRankType> findAllWithStatus(Status status);
}
