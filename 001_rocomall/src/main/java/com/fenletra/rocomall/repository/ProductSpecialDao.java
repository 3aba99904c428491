package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProductSpecial;

import java.util.List;
import java.util.Map;

/**
 * 商品专享Dao
 */
@MyBatisRepository
public interface ProductSpecialDao extends CrudDao<ProductSpecial> {

    //通过二级类目和展销板块获取类目下SKU
    List<ProductSpecial> findSettingProdListByCateIdAndTypeCode(Map<String, Object> params);

    //查询商品专享数据
    List<ProductSpecial> findProdSepecialByParams(Map<String, Object> params);
}
