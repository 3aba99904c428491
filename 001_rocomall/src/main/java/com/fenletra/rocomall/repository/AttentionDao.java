package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Attention;

import java.util.List;
import java.util.Map;

/**
 * 商品、品牌关注 Dao
 */
@MyBatisRepository
public interface AttentionDao extends CrudDao<Attention> {

    /**
     * 获取用户关注列表
     */
    List<Map> queryAttentionList(Map<String, Object> params);

    /**
     * 统计某用户关注数
     */
    Long queryTotal(Map<String, Object> params);
}
