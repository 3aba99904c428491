package com.fenletra.rocomall.repository.cfg;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cfg.Config;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * ConfigDao
 */
@MyBatisRepository
public interface ConfigDao extends CrudDao<Config> {

    /**
     * getByKey
     * @param key
     * @return
     */
    Config getByKey(String key);

    /**
     * delete
     * @param keys
     */
    void deleteByKeys(String ... keys);

    /**
     * 批量删除所有
     */
    void clearAll();
}
