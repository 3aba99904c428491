package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictCentConsumeType;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 点米消费类型MyBatis DAO接口 
 */
@MyBatisRepository
public interface DictCentConsumeTypeDao extends CrudDao<DictCentConsumeType> {

}
