/*
 * Catalog service contract extending the base service: builds the category tree, lists
 * subcategories by parent and status, fetches by ids, collects subtree ids, returns the tree as a
 * list and checks for duplicate names.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Catalog;

import java.util.List;

public interface ICatalogService extends IBaseService<Catalog> {
	
	public  List<Catalog> buildCatalogTree();
	
	public  List<Catalog> findSubCatalogs(long parentId,Catalog.Status... status);
	public  List<Catalog> findByCatalogIds(List<Long> catalogIds);
	
	public  List<Long> findSubTreeIds(Long catalogId);

    /**
     * list形式树
     *
     * @param excludeRoot 包不包括根目录
     * @return List<Catalog>
     */
    List<Catalog> tree(boolean excludeRoot);

    /**
     * 判断品类名称是否存在
     *
     * @param catalog 品类
     * @return boolean
     */
    boolean isExistCatalogName(Catalog catalog);
}
