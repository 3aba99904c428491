package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Adv;
import com.fenletra.rocomall.enumconst.AdvType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 首页广告Dao
 */
@MyBatisRepository
public interface AdvDao extends CrudDao<Adv> {

    /**
     * 根据类型获取广告List
     *
     * @param type 广告类型
     * @return 广告List
     */
    List<Adv> findByType(@Param("type") AdvType type);

}
