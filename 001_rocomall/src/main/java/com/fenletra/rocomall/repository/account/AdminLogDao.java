/*
 * Declares the admin operation-log queries behind a paged search page: search returns one page of
 * rows for a condition map, and total counts every row that matches.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.AdminLog;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.data.domain.Pageable;

/**
 * Both queries bind the condition map under the name params, so one map drives both a page and its
 * total.
 */
@MyBatisRepository
public interface AdminLogDao extends CrudDao<AdminLog> {
    /**
     * 后台管理效率页面, 用户操作日志检索
     *
     * @param conditions
     * @param pageable
     * @return
     */
    public List<AdminLog> search(@Param("params") Map<String, Object> conditions, @Param("pageable") Pageable pageable);

    /**
     * 后台管理效率页面, 用户操作日志总数 (select count(*))
     *
     * @param conditions
     * @return
     */
    public long total(@Param("params") Map<String, Object> conditions);

}
