package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictRankType;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 级别MyBatis DAO接口 
 */
@MyBatisRepository
public interface DictRankTypeDao extends CrudDao<DictRankType> {

}
