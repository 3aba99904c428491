/*
 * Declares the persistence operations for express companies and their city bindings on top of the
 * generic CRUD contract for DictExpress. Lookups run both ways: from a company id to its bound
 * city ids and then to the binding rows, and from a city id back to the bound company.
 */
package com.fenletra.rocomall.repository.dict.express;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.entity.dict.express.DictExpress;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

@MyBatisRepository
public interface DictExpressDao extends CrudDao<DictExpress> {
    /**
     * 根据主键查询快递公司下管理的城市
     */
    @Deprecated
    List<DictProviceCity> findAllCityById(Long id);

    /**
     * 根据id查询绑定快递公司的城市id列表
     * @param id
     * @return
     */
    List<Long> findBoundedCityIdsById(Long id);
    /**
     * 根据快递公司的城市id列表查询快递公司和城市的绑定信息列表
     * @param cityIds
     * @return
     */
    List<DictProviceCity> findCityExpressByBoundedCityIds(List<Long> cityIds);

    /**
     * Takes only the company id and returns nothing, so a caller can't tell how many bindings were
     * removed.
     */
    void deleteAllCitysById(Long id);

    /**
     * Receives the whole DictExpress rather than a list of ids, so any city data written must be
     * carried on that entity.
     */
    void insertCitys(DictExpress dictExpress);

    /**
     * 根据城市id查询绑定该城市的快递公司
     *
     * @param cityId 城市id
     * @return 快递公司，没有绑定时为null
     */
    DictExpress findBoundExpressByCityId(Long cityId);
}
