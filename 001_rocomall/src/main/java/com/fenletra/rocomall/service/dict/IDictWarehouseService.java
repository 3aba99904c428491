/*
 * Warehouse dictionary service: base operations plus a whole-table map, a map keyed by code, code
 * and name existence checks, and a listing filtered by Status.
 */
package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.enumconst.Status;

import java.util.List;
import java.util.Map;

public interface IDictWarehouseService extends IBaseService<DictWarehouse> {

	Map<Long, DictWarehouse> findAllWarehouseMap();

	/**
	 * The parameter named dictVal carries the code to check here and the name in isExistName.
	 */
	boolean isExistCode(String dictVal);

	boolean isExistName(String dictVal);
	/**
	 * <b>Description:</b>获取仓库编码与仓库对象的map映射<br>
	 * 
	 * @param codes
	 * @return
	 */
	Map<String, DictWarehouse> findWarehouseMapByCodesIn(List<String> codes);

	List<DictWarehouse> findAllWithStatus(Status status);
}
