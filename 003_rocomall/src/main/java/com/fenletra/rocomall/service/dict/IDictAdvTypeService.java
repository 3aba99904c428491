/*
 * Declares the service contract for DictAdvType entries: on top of the base service operations, it
 * checks whether a code or name already exists, switches an entry's status by id and lists the
 * entries with a given status.
 */
package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictAdvType;
import com.fenletra.rocomall.enumconst.Status;

import java.util.List;

public interface IDictAdvTypeService extends IBaseService<DictAdvType> {

    boolean isExistCode(String code);

    boolean isExistName(String name);

    void switchStatus(Long id, Status status);

    List<DictAdvType> findByStatus(Status status);
}
