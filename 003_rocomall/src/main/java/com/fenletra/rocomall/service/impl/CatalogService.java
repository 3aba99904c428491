/*
 * Maintains product catalogs and derives views of their hierarchy from one cached list. findAll
 * caches every catalog under 'cache.catalog.all'. The sub-catalog query, both tree builders, the
 * subtree id lookup and the name check all read that list through getCurrentProxy so the cache is
 * hit. save and update evict it, and update also evicts the per-catalog key. buildCatalogTree
 * flattens the hierarchy depth-first into prefixed display names, while tree nests catalogs
 * through their children lists. Both build on copies, so the cached catalogs keep their state.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.repository.CatalogDao;
import com.fenletra.rocomall.service.ICatalogService;
import com.fenletra.rocomall.service.UploadService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CatalogService extends CrudService<CatalogDao, Catalog> implements ICatalogService {
    @Autowired
    private UploadService uploadService;
    /**
     * 查询所有类别
     *
     * @return
     */
    @Override
    @Cacheable(value = "cache", key = "'cache.catalog.all'")
    public List<Catalog> findAll() {
        return super.findAll();
    }

    @CacheEvict(value = "cache", key = "'cache.catalog.all'")
    public void save(Catalog catalog) {
        // Each of the three image paths is submitted on its own when it is not blank; blank ones
        // are stored unchanged.
        if(StringUtils.isNotBlank(catalog.getImgUrl())){
            //上传pc类别
            String submitPath = uploadService.submitPath(catalog.getImgUrl());
            catalog.setImgUrl(submitPath);
        }
        if(StringUtils.isNotBlank(catalog.getWapImgUrl())){
            //上传wap类别
            String submitPath = uploadService.submitPath(catalog.getWapImgUrl());
            catalog.setWapImgUrl(submitPath);
        }
        if(StringUtils.isNotBlank(catalog.getWapIndexImg())){
            //上传wap首页
            String submitPath = uploadService.submitPath(catalog.getWapIndexImg());
            catalog.setWapIndexImg(submitPath);
        }
        super.insert(catalog);
    }

    @Caching(evict = {
            @CacheEvict(value = "cache", key = "'cache.catalog.'+#catalog.id"),
            @CacheEvict(value = "cache", key = "'cache.catalog.all'")
    })
    @Override
    public void update(final Catalog catalog) {
        // Every non-blank image path is passed to submitPath again on each update, whether or not
        // it changed. There is no comparison with the stored row and no deletion of old files
        // here.
        if(StringUtils.isNotBlank(catalog.getImgUrl())){
            //上传pc类别
            String submitPath = uploadService.submitPath(catalog.getImgUrl());
            catalog.setImgUrl(submitPath);
        }
        if(StringUtils.isNotBlank(catalog.getWapImgUrl())){
            //上传wap类别
            String submitPath = uploadService.submitPath(catalog.getWapImgUrl());
            catalog.setWapImgUrl(submitPath);
        }
        if(StringUtils.isNotBlank(catalog.getWapIndexImg())){
            //上传wap首页
            String submitPath = uploadService.submitPath(catalog.getWapIndexImg());
            catalog.setWapIndexImg(submitPath);
        }
        super.update(catalog);
    }

    /**
     * 查询下级分类
     *
     * @param parentId 父类id，不大于0时查询顶级分类
     * @param states
     * @return
     */
    @Override
    public List<Catalog> findSubCatalogs(final long parentId, Catalog.Status... states) {
        // An empty cached list yields an immutable empty list. Otherwise a new list is filled in
        // the order of findAll.
        List<Catalog> subCatalogs = Collections.emptyList();
        List<Catalog> allCatalogs = getCurrentProxy().findAll();
        if (!CollectionUtils.isEmpty(allCatalogs)) {
            subCatalogs = Lists.newArrayList();
            for (Catalog cate : allCatalogs) {
                // When no states are given, every status passes; otherwise the catalog's status
                // must be one of them.
                if (ArrayUtils.isEmpty(states) || ArrayUtils.contains(states, cate.getStatus())) {
                    // A positive parentId selects direct children only. Zero or less selects
                    // top-level catalogs: those with no parent, a parent without an id, or a
                    // parent id below 1.
                    if (parentId > 0) {
                        if (cate.getParent() != null && cate.getParent().getId() == parentId) {
                            subCatalogs.add(cate);
                        }
                    } else {
                        if (cate.getParent() == null || cate.getParent().getId() == null || cate.getParent().getId() < 1) {
                            subCatalogs.add(cate);
                        }
                    }
                }
            }
        }
        return subCatalogs;
    }

    /**
     * 构建分类树
     *
     * @return
     */
    @Override
    public List<Catalog> buildCatalogTree() {
        List<Catalog> allCatalogs = getCurrentProxy().findAll();
        if (!CollectionUtils.isEmpty(allCatalogs)) {
            List<Catalog> prodTypeTree = Lists.newArrayList();
            // Each top-level catalog is emitted and then all its descendants, depth-first, so the
            // flat list reads as an indented tree. Example: top A with child B and grandchild C
            // gives A at depth 0, B at depth 1 and C at depth 2.
            for (Catalog prodType : findTopCatalogs(allCatalogs)) {
                recurse(prodType, prodTypeTree, allCatalogs, 0);
            }

            return prodTypeTree;
        } else {
            // With no catalogs, the list from findAll is returned unchanged.
            return allCatalogs;
        }
    }

    /**
     * The prefixed names are set on copies added to the tree, so the catalogs of the cached list
     * keep their names.
     */
    private void recurse(Catalog curCatalog, List<Catalog> tree, List<Catalog> allCatalog, int depth) {
        if (curCatalog != null) {
            String name = curCatalog.getName();
            if (depth == 0) {
                // Depth 0 is marked with U+254B; depth n gets n groups of five &nbsp; and then
                // U+251C. At depth 2 that is ten &nbsp; before the branch mark.
                name = "\u254B" + name;
            } else {
                String blank = "";
                for (int i = 0; i < depth; i++) {
                    blank += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                }
                name = blank + "\u251C" + name;
            }
            // 复制一份再改名，不修改缓存中的分类
            Catalog node = new Catalog();
            BeanUtils.copyProperties(curCatalog, node);
            node.setName(name);
            // 先添加当前分类
            tree.add(node);

            // 获取当前分类子分类
            List<Catalog> childCateList = findSubCatelogs(curCatalog.getId(), allCatalog);
            // Children are visited in the order they appear in the full list, each one level
            // deeper than its parent.
            Iterator<Catalog> iter = childCateList.iterator();
            while (iter.hasNext()) {
                recurse(iter.next(), tree, allCatalog, depth + 1);
            }
        }
    }

    private List<Catalog> findSubCatelogs(final long parentId, List<Catalog> allCatalogs) {
        List<Catalog> subCateList = Lists.newArrayList();
        for (Catalog catalog : allCatalogs) {
            // Only direct children match. The parent's id is unboxed and compared by value with
            // parentId.
            if (catalog != null && catalog.getParent() != null && catalog.getParent().getId() == parentId) {
                subCateList.add(catalog);
            }
        }
        return subCateList;
    }

    /**
     * 查询顶级分类
     *
     * @return
     */
    private List<Catalog> findTopCatalogs(List<Catalog> allCatalogs) {
        if (CollectionUtils.isEmpty(allCatalogs)) {
            return allCatalogs;
        }
        List<Catalog> topCatalogs = Lists.newArrayList();
        for (Catalog cate : allCatalogs) {
            // A parent id below 1 also counts as top level, as in findSubCatalogs.
            if (cate != null && (cate.getParent() == null || cate.getParent().getId() < 1)) {
                topCatalogs.add(cate);
            }
        }
        return topCatalogs;
    }

    /**
     * 根据分类id集合获取分类
     *
     * @param catalogIds
     * @return
     */
    @Override
    public List<Catalog> findByCatalogIds(List<Long> catalogIds) {
        List<Catalog> productCatalogs = new ArrayList<Catalog>();
        // There is one getById call per id, in list order. Results are appended as returned,
        // duplicates included.
        for (Long catalogId : catalogIds) {
            productCatalogs.add(getById(catalogId));
        }
        return productCatalogs;
    }

    /**
     * 根据商品分类节点id，获取分类树的所有节点id
     *
     * @param id
     * @return
     */
    @Override
    public List<Long> findSubTreeIds(Long id) {
        List<Catalog> catalogs = getCurrentProxy().findAll();
        // The id map lets each catalog's parent chain be walked without rescanning the list.
        Map<Long, Catalog> idToCatalog = new HashMap<Long, Catalog>(catalogs.size());
        for (Catalog catalog : catalogs) {
            idToCatalog.put(catalog.getId(), catalog);
        }

        List<Long> subTreeIds = new ArrayList<Long>();
        // The requested id always comes first, even if no catalog has it.
        subTreeIds.add(id);
        for (Catalog catalog : catalogs) {
            if (id.equals(catalog.getId())) {
                continue;
            }

            Long parentId = catalog.getParentId();
            // Walks up from the catalog's parent until it reaches id or a catalog with no parent.
            // Example: with 2 under 1 and 3 under 2, findSubTreeIds(1) adds 2 at once, and adds 3
            // after stepping from 2 up to 1, giving [1, 2, 3].
            while (parentId != null) {
                if (parentId.equals(id)) {
                    subTreeIds.add(catalog.getId());
                    break;
                }
                parentId = idToCatalog.get(parentId).getParentId();
            }
        }
        return subTreeIds;
    }

    /**
     * 按树形结构返回分类
     *
     * @param isAll 是否包含不可见分类
     * @return
     */
    @Override
    public List<Catalog> tree(boolean isAll) {
        List<Catalog> catalogs = getCurrentProxy().findAll();
        Map<Long, Catalog> catalogMap = new HashMap<Long, Catalog>(catalogs.size());
        for (Catalog catalog : catalogs) {
            // Hidden catalogs are left out of the map, so their children find no parent and are
            // dropped in the loop below.
            if (isAll || catalog.getStatus() != Catalog.Status.INVISIBLE) {
                // 复制一份，子分类挂在副本上，不修改缓存中的分类
                Catalog copy = new Catalog();
                // Leaving out children means each copy starts with no children list of its own
                // instead of sharing the cached one.
                BeanUtils.copyProperties(catalog, copy, "children");
                catalogMap.put(catalog.getId(), copy);
            }
        }

        List<Catalog> root = new ArrayList<Catalog>();
        for (Catalog catalog : catalogs) {
            if (!isAll && catalog.getStatus() == Catalog.Status.INVISIBLE) {
                continue;
            }

            // Only a null parent id makes a root. A parent id such as 0 that matches no catalog
            // drops the catalog rather than promoting it.
            if (catalog.getParentId() == null) {
                root.add(catalogMap.get(catalog.getId()));
            } else {
                if (catalogMap.get(catalog.getParentId()) == null) continue;
                // The children lists are built on this call's copies, so the cached objects are not
                // changed and repeated calls do not append the same children again.
                List<Catalog> children = catalogMap.get(catalog.getParentId()).getChildren();

                if (children == null) {
                    children = new ArrayList<Catalog>();
                    catalogMap.get(catalog.getParentId()).setChildren(children);
                }
                // Children are appended in findAll order, so siblings keep the order of the list.
                children.add(catalogMap.get(catalog.getId()));
            }
        }
        return root;
    }

    /**
     * 判断分类的中文名称是否已被占用
     *
     * @param catalog
     * @return
     */
    @Override
    public boolean isExistCatalogName(Catalog catalog) {
        if (catalog == null || StringUtils.isBlank(catalog.getName())) {
            return false;
        }
        for (Catalog cate : getCurrentProxy().findAll()) {
            // For a new catalog (null id), any equal name counts as taken. For an existing one,
            // only an equal name on a different id counts, so keeping its own name passes. The
            // comparison is exact and case-sensitive.
            if (catalog.getId() == null && cate.getName().equals(catalog.getName())) {
                return true;
            }
            if (catalog.getId() != null && !cate.getId().equals(catalog.getId()) && cate.getName().equals(catalog.getName())) {
                return true;
            }
        }
        return false;
    }

    private CatalogService getCurrentProxy() {
        return ((CatalogService) AopContext.currentProxy());
    }
}
