/*
 * Service for the province and city dictionary built on CrudService and DictProviceCityDao. Of the
 * methods declared here, findDictProvCitysByPid is the one that queries the DAO, returning the
 * entries whose parent id is the given pid.
 */
package com.fenletra.rocomall.service.impl.dict;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.repository.dict.DictProviceCityDao;
import com.fenletra.rocomall.service.dict.IDictProviceCityService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 省市信息service
 */
@Service
public class DictProviceCityService extends CrudService<DictProviceCityDao, DictProviceCity> implements IDictProviceCityService {

    @Override
    public Map<Long, DictProviceCity> loadAllDictProvCityMap() {
        return null;
    }

    @Override
    public List<DictProviceCity> buildProvCityNodes(List<Long> checkedCityIdList) {
        return null;
    }

    @Override
    public Map<Long, List<DictProviceCity>> buildParentProvCityNodeTree(boolean isLoadNodeList, Address... addressArray) {
        return null;
    }

    @Override
    public DictProviceCity getRootDictProviceCityById(long id) {
        return null;
    }

    @Override
    public void batchModifyProvCitySeqs(Integer[] ids, Integer[] seqs) {

    }

    @Override
    public List<DictProviceCity> findDictProvCitysByPid(Long pid) {
        // The pid is passed on unchecked, so how a null parent is treated is decided by the DAO
        // query.
        return entityDao.findDictProvCitysByPid(pid);
    }

    @Override
    public List<DictProviceCity> loadDictProvCityList(List<Long> pids) {
        return null;
    }

}
