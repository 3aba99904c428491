/*
 * Answers warehouse dictionary queries by loading every warehouse through entityDao.findAll and
 * filtering in memory, so each call reads the full set and no method shares state with another.
 * The returned maps are LinkedHashMaps, so they keep the order in which findAll returned the
 * warehouses.
 */
package com.fenletra.rocomall.service.impl.dict;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.enumconst.Status;
import com.fenletra.rocomall.repository.dict.DictWarehouseDao;
import com.fenletra.rocomall.service.dict.IDictWarehouseService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 仓库字典Service，按编码、名称、状态的查询都在全部仓库中筛选
 */
@Service
public class DictWarehouseService extends CrudService<DictWarehouseDao, DictWarehouse> implements IDictWarehouseService {

    /**
     * 全部仓库，以id为键
     */
    @Override
    public Map<Long, DictWarehouse> findAllWarehouseMap() {
        Map<Long, DictWarehouse> warehouseMap = new LinkedHashMap<Long, DictWarehouse>();
        for (DictWarehouse warehouse : entityDao.findAll()) {
            warehouseMap.put(warehouse.getId(), warehouse);
        }
        return warehouseMap;
    }

    @Override
    public boolean isExistCode(String dictVal) {
        for (DictWarehouse warehouse : entityDao.findAll()) {
            // The null check skips warehouses that have no code. A null dictVal never matches
            // because equals against null is false, so the method returns false.
            if (warehouse.getCode() != null && warehouse.getCode().equals(dictVal)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExistName(String dictVal) {
        for (DictWarehouse warehouse : entityDao.findAll()) {
            if (warehouse.getName() != null && warehouse.getName().equals(dictVal)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取仓库编码与仓库对象的映射，只含存在的编码
     *
     * @param codes 仓库编码
     * @return 以编码为键的仓库
     */
    @Override
    public Map<String, DictWarehouse> findWarehouseMapByCodesIn(List<String> codes) {
        Map<String, DictWarehouse> warehouseMap = new LinkedHashMap<String, DictWarehouse>();
        // Null or empty input returns an empty map, not null, and loads no warehouses.
        if (codes == null || codes.isEmpty()) {
            return warehouseMap;
        }
        for (DictWarehouse warehouse : entityDao.findAll()) {
            // Warehouses whose code is not in codes are dropped. When two warehouses share a code,
            // the later one replaces the earlier as that key's value, and the key keeps its first
            // position.
            if (codes.contains(warehouse.getCode())) {
                warehouseMap.put(warehouse.getCode(), warehouse);
            }
        }
        return warehouseMap;
    }

    @Override
    public List<DictWarehouse> findAllWithStatus(Status status) {
        List<DictWarehouse> warehouses = new ArrayList<DictWarehouse>();
        for (DictWarehouse warehouse : entityDao.findAll()) {
            // Statuses are compared by identity, so a null status returns only warehouses that
            // have no status. The points rule filter instead returns everything for a null status.
            if (warehouse.getStatus() == status) {
                warehouses.add(warehouse);
            }
        }
        return warehouses;
    }
}
