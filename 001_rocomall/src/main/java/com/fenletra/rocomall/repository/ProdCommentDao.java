/*
 * Product comment storage over CrudDao, adding a scroll-style page query whose filters arrive in a
 * parameter map.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.ProdComment;

import java.util.List;
import java.util.Map;

/**
 * 商品评论Dao
 */
@MyBatisRepository
public interface ProdCommentDao extends CrudDao<ProdComment> {

    List<ProdComment> findByProductIdScrollPage(Map<String, Object> params);

}
