package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictCentAttribution;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 点米去向MyBatis DAO接口
 */
@MyBatisRepository
public interface DictCentAttributionDao extends CrudDao<DictCentAttribution> {

}
