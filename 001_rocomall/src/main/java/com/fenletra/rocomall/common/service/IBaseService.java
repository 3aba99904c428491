package com.fenletra.rocomall.common.service;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Common service contract; searchScrollPage is the only method with no matching CrudDao method.
 */
public interface IBaseService<T> {


    T getById(Long id);


    void insert(T entity);


    void update(T entity);


    void deleteById(Long id);


    List<T> findAll();


    /**
     * 根据搜索条件分页查询业务实体
     *
     * @param paraM    条件参数
     * @param pageable 分页信息
     * @return spring data 的Page 对象
     */
    Page<T> searchScrollPage(Map<String, Object> paraM, Pageable pageable);


}
