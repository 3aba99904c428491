/*
 * MyBatis mapper for SKU unit base data, adding a count by example entity and a lookup by name.
 */
package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.DictSkuMeta;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * sku单元基础数据MyBatis DAO接口
 */
@MyBatisRepository
public interface DictSkuMetaDao extends CrudDao<DictSkuMeta> {

    int countMeta(DictSkuMeta dictSKUMeta);

    DictSkuMeta selectByName(String name);
}
