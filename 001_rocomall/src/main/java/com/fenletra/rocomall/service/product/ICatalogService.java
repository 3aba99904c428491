package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Catalog;

import java.util.List;

/**
 * Catalog service: tree building, child lookup filtered by status, subtree IDs and lookup by name.
 * Two tree builders exist, buildCatalogTree keyed by admin console and tree keyed by
 * onlyAvailable, so pick the one matching the flag you mean.
 */
public interface ICatalogService extends IBaseService<Catalog> {


    /**
     * The adminConsole flag selects the tree variant built for the back-office console instead of
     * the storefront.
     */
    List<Catalog> buildCatalogTree(boolean adminConsole);

    /**
     * 查询指定类目的子类目
     *
     * @param parentId 父类目ID
     * @param statuses 启用状态列表
     * @return 子类目列表
     */
    List<Catalog> findSubCatalogs(long parentId, Catalog.Status...statuses);

    /**
     * 根据类目ID列表,获取实体列表
     *
     * @param catalogIds 类目ID集合
     * @return 类目列表
     */
    List<Catalog> findByCatalogIds(List<Long> catalogIds);

    /**
     * 查询指定类目的子树id列表
     *
     * @return 子树id列表
     */
    List<Long> findSubTreeIds(Long id);

    /**
     * 构建类目树
     *
     * @param onlyAvailable 仅可用
     * @return 类目树
     */
    List<Catalog> tree(boolean onlyAvailable);
    
    /**
     * 查询指定的类目
     * @param catalogName 类目名称
     * @return 类目列表
     */
    List<Long> findCatalogIdsbyName(String catalogName);
}
