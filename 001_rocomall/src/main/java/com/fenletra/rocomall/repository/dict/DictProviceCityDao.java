/*
 * MyBatis mapper for the province and city dictionary, which reads children by one or several
 * parent ids and rewrites sequence values in a batch.
 */
package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

/**
 * 省市MyBatis DAO接口
 */
@MyBatisRepository
public interface DictProviceCityDao extends CrudDao<DictProviceCity> {

    List<DictProviceCity> findDictProvCitysByPid(Long pid);

    /**
     * 一般用于获得同一层级的省市
     *
     * @param parentIds 这些id一般有共同的层级
     * @return
     */
    List<DictProviceCity> findDictProvCitysByPids(List<Long> parentIds);

    /**
     * Its map keys are defined by the mapped statement.
     */
    void batchModifyProvCitySeqs(Map<String, Object> params);
}
