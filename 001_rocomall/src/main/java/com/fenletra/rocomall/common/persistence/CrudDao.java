package com.fenletra.rocomall.common.persistence;

import java.util.List;
import java.util.Map;

/**
 * DAO支持类实现
 * <p>Description: 包括基本的根据ID查询,保存,更新,删除操作</p>
 */
public interface CrudDao<T> extends BaseDao {

    /**
     * 根据id查询实体对象
     *
     * @param id the entity id
     * @return entity
     */
    T getById(Long id);

    /**
     * 保存实体对象
     *
     * @param entity the entity to save
     */
    void insert(T entity);

    /**
     * 更新实体对象
     *
     * @param entity the entity to update
     */
    void update(T entity);

    /**
     * 根据id删除实体
     *
     * @param id the entity id
     */
    void deleteById(Long id);

    /**
     * 查询全部实体
     *
     * @return 实体list
     */
    List<T> findAll();

    /**
     *
     * 在数据库中根据条件
     * 查询开始记录数、结束记录数
     * 分页排序条件查询
     *
     * @param paraM 包括查询条件和参数
     * @return 实体list
     */
    List<T> search(Map<String, Object> paraM);

    /**
     * 在数据库中根据条件查询记录总数
     *
     * @param paraM 包括查询条件和参数
     * @return 记录总数
     */
    Long searchTotal(Map<String, Object> paraM);

}
