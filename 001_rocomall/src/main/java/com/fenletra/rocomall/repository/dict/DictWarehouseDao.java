package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 仓库MyBatis DAO接口 
 */
@MyBatisRepository
public interface DictWarehouseDao extends CrudDao<DictWarehouse> {

}
