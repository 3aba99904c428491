/*
 * Generic base service that passes single-entity reads and writes to an injected DAO of type D,
 * and runs paged searches through the same DAO. Each insert, update and delete runs in a
 * transaction and then calls an overridable hook, so subclasses that cache entities can evict
 * them. A paged search first asks the DAO for a total count and fetches rows only when the
 * requested offset lies below that total.
 */
package com.fenletra.rocomall.common.service;

import com.fenletra.rocomall.common.persistence.CrudDao;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service基类，通过entityDao完成基本的增删改查与分页查询
 */
public abstract class CrudService<D extends CrudDao<T>, T> extends BaseService<T> {

    /**
     * 持久层对象
     */
    @Autowired
    protected D entityDao;

    /**
     * 缓存管理，子类用于清理自己的缓存
     */
    @Autowired
    protected CacheManager cacheManager;

    @Override
    public T getById(Long id) {
        return entityDao.getById(id);
    }

    @Override
    @Transactional
    public void insert(T entity) {
        entityDao.insert(entity);
        // Called after the DAO write, inside the same transaction. The base hook is empty, so only
        // subclasses that override it evict anything.
        evictCacheEntitysHook();
    }

    @Override
    @Transactional
    public void update(T entity) {
        entityDao.update(entity);
        evictCacheEntitysHook();
    }

    @Override
    @Transactional
    public void deleteById(Long id) {
        entityDao.deleteById(id);
        evictCacheEntitysHook();
    }

    @Override
    public List<T> findAll() {
        return entityDao.findAll();
    }

    /**
     * 增、删、改之后调用，缓存了实体的子类在此清理缓存
     */
    protected void evictCacheEntitysHook() {
    }

    /**
     * 先查总数，请求的偏移量未超出总数时再按offset、pageSize、sort查询当页数据
     */
    @Override
    public Page<T> searchScrollPage(Map<String, Object> paraM, Pageable pageable) {
        Long total = entityDao.searchTotal(paraM);
        List<T> content = Collections.emptyList();
        // A null total, or an offset at or past the total, skips the row query and yields an empty
        // page. For example, with a total of 25 and a page size of 10, offsets 0, 10 and 20 fetch
        // rows, but offset 30 does not.
        if (total != null && total > pageable.getOffset()) {
            // The caller's map is changed in place: offset, pageSize and sort keys are added for
            // the DAO search query.
            paraM.put("offset", pageable.getOffset());
            paraM.put("pageSize", pageable.getPageSize());
            paraM.put("sort", pageable.getSort());
            content = entityDao.search(paraM);
        }
        // A null total is reported as 0, so PageImpl always gets a number.
        return new PageImpl<>(content, pageable, total == null ? 0 : total);
    }
}
