package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictPlatform;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 产品线MyBatis DAO接口
 *
 */
@MyBatisRepository
public interface DictPlatformDao extends CrudDao<DictPlatform> {

}
