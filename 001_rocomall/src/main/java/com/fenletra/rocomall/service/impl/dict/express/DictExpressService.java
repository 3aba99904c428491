/*
 * Serves the courier dictionary. Lookups by id, code, name and status filter every courier from
 * entityDao.findAll in memory, while the city-binding queries and updates go straight to the DAO.
 * updateCitys replaces a courier's bound cities as one delete-then-insert transaction, and
 * findAllOpenedExpress reuses the status filter with OPEN.
 */
package com.fenletra.rocomall.service.impl.dict.express;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.entity.dict.express.DictExpress;
import com.fenletra.rocomall.enumconst.Status;
import com.fenletra.rocomall.repository.dict.express.DictExpressDao;
import com.fenletra.rocomall.service.dict.express.IDictExpressService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 快递公司字典Service，按编码、名称、状态的查询都在全部快递公司中筛选
 */
@Service
public class DictExpressService extends CrudService<DictExpressDao, DictExpress> implements IDictExpressService {

    /**
     * 全部快递公司，以id为键
     */
    @Override
    public Map<Long, DictExpress> findAllExpressMap() {
        Map<Long, DictExpress> expressMap = new LinkedHashMap<Long, DictExpress>();
        for (DictExpress express : entityDao.findAll()) {
            expressMap.put(express.getId(), express);
        }
        return expressMap;
    }

    @Override
    public boolean isExistCode(String code) {
        for (DictExpress express : entityDao.findAll()) {
            // A null code never matches because equals against null is false, so the method then
            // returns false.
            if (express.getCode() != null && express.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExistName(String name) {
        for (DictExpress express : entityDao.findAll()) {
            if (express.getName() != null && express.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取快递编码与快递对象的映射，只含存在的编码
     *
     * @param codes 快递编码
     * @return 以编码为键的快递公司
     */
    @Override
    public Map<String, DictExpress> findExpressMapByCodesIn(List<String> codes) {
        Map<String, DictExpress> expressMap = new LinkedHashMap<String, DictExpress>();
        // Null or empty codes return an empty map without a call to the DAO.
        if (codes == null || codes.isEmpty()) {
            return expressMap;
        }
        for (DictExpress express : entityDao.findAll()) {
            // For couriers that share a code, the last one found wins the map value. Unknown codes
            // simply have no entry.
            if (codes.contains(express.getCode())) {
                expressMap.put(express.getCode(), express);
            }
        }
        return expressMap;
    }

    @Override
    public Collection<DictExpress> findAllOpenedExpress() {
        // Returns the status filter's list typed as a Collection, holding only couriers whose
        // status is exactly OPEN.
        return findAllWithStatus(Status.OPEN);
    }

    @Override
    public List<DictExpress> findAllWithStatus(Status status) {
        List<DictExpress> expresses = new ArrayList<DictExpress>();
        for (DictExpress express : entityDao.findAll()) {
            // The enum is compared by identity, so passing null matches only couriers whose status
            // is null.
            if (express.getStatus() == status) {
                expresses.add(express);
            }
        }
        return expresses;
    }

    @Override
    public List<DictProviceCity> findAllCityById(Long id) {
        return entityDao.findAllCityById(id);
    }

    @Override
    public List<Long> findBoundedCityIdsById(Long id) {
        return entityDao.findBoundedCityIdsById(id);
    }

    @Override
    public List<DictProviceCity> findCityExpressByBoundedCityIds(List<Long> cityIds) {
        return entityDao.findCityExpressByBoundedCityIds(cityIds);
    }

    /**
     * 先删除快递公司绑定的全部城市，再按快递公司重新插入
     */
    @Override
    @Transactional
    public void updateCitys(DictExpress express) {
        // The delete must come first so the insert does not add rows next to the old bindings.
        // Under @Transactional, a runtime exception in the insert also rolls back the delete,
        // which leaves the old cities in place.
        entityDao.deleteAllCitysById(express.getId());
        entityDao.insertCitys(express);
    }

    @Override
    public DictExpress findBoundExpressByCityId(Long cityId) {
        return entityDao.findBoundExpressByCityId(cityId);
    }
}
