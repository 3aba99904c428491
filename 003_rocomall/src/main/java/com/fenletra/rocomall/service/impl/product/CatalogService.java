/*
 * Manages product catalogs on top of the generic CRUD base, keeping the full catalog list cached
 * under one key and deriving every tree view, child lookup and subtree search from that cached
 * list in memory. Internal calls to findAll go through the AOP proxy so that the cache applies to
 * them. Save and update first reject duplicate or blank names, then store the image path through
 * the upload service. The tree builders copy cached entities before changing names or children, so
 * the cached list itself is left as it is.
 */
package com.fenletra.rocomall.service.impl.product;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.Catalog;
import com.fenletra.rocomall.repository.CatalogDao;
import com.fenletra.rocomall.service.impl.UploadService;
import com.fenletra.rocomall.service.product.ICatalogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 商品分类
 * 
 */
@Service
public class CatalogService extends CrudService<CatalogDao, Catalog> implements ICatalogService {

	@Autowired
	private UploadService uploadService;

	/**
	 * The whole table is cached as one list, so any change must evict this key through the hook
	 * below, or later reads return stale data.
	 */
	@Cacheable(value = "cache", key = "'cache.catalog.all'")
	public List<Catalog> findAll() {
		return super.findAll();
	}

	/**
	 * 
	 * 增加缓存清理hook
	 */
	protected void evictCacheEntitysHook() {
		// The quotes are stripped so that the plain key "cache.catalog.all" matches the SpEL
		// string literal used in the @Cacheable key.
		String allCatalogCacheKey = StringUtils.substringBetween(
				"'cache.catalog.all'", "'");
		Cache cache = cacheManager.getCache("cache");
		cache.evict(allCatalogCacheKey);
	}

	public void save(Catalog catalog) {
		if (catalog.getId() == null) {
			// After this, a new catalog reaches the name check and the insert with id 0 rather
			// than null.
			catalog.setId(0l);
		}
		if (isExistCatalogName(catalog)) {
			throw new ServiceException("分类名称已经存在!");
		}
		if (StringUtils.isNotBlank(catalog.getImgUrl())) {
			// The submitted image path is replaced by whatever the upload service returns, and
			// that value is what gets stored.
			catalog.setImgUrl(uploadService.submitPath(catalog.getImgUrl()));
		}
		super.insert(catalog);
	}

	public void update(Catalog catalog) {
		if (isExistCatalogName(catalog)) {
			throw new ServiceException("分类名称已经存在!");
		}
		Catalog oldCatalog = getById(catalog.getId());
		if (StringUtils.isNotBlank(catalog.getImgUrl())) {
			// The old path is passed along with the new one, so the upload service can handle the
			// replacement of the previous file.
			catalog.setImgUrl(uploadService.updateFile(catalog.getImgUrl(),oldCatalog.getImgUrl()));
		}
		super.update(catalog);
	}

	/**
	 * An empty states array means any status matches; a parentId of 0 or below selects top-level
	 * catalogs, meaning those with no parent, a null parent id or a parent id under 1. When the
	 * cached list is empty, the method returns an immutable empty list.
	 */
	public List<Catalog> findSubCatalogs(long parentId,
			Catalog.Status... states) {
		List<Catalog> subCatalogs = Collections.emptyList();
		List<Catalog> allCatalogs = this.getCurrentProxy().findAll();
		if (!CollectionUtils.isEmpty(allCatalogs)) {
			subCatalogs = Lists.newArrayList();
			for (Catalog cate : allCatalogs) {
				if (ArrayUtils.isEmpty(states)
						|| ArrayUtils.contains(states, cate.getStatus())) {
					if (parentId > 0) {
						if (null != cate.getParent()
								&& cate.getParent().getId() == parentId) {
							subCatalogs.add(cate);
						}

					} else {
						if (null != cate.getParent()
								&& null != cate.getParent().getId()
								&& cate.getParent().getId() >= 1) {

						} else {
							subCatalogs.add(cate);
						}
					}
				}

			}
		}
		return subCatalogs;
	}

	/**
	 * Produces a flat, depth-first pre-order list: each top catalog is followed by its
	 * descendants. When the cache is empty, that same empty or null list is returned.
	 */
	public List<Catalog> buildCatalogTree(boolean isRequireTreeLine) {
		List<Catalog> allCatalogs = this.getCurrentProxy().findAll();
		if (!CollectionUtils.isEmpty(allCatalogs)) {
			List<Catalog> prodTypeTree = Lists.newArrayList();
			for (Catalog prodType : findTopCatalogs(allCatalogs)) {
				recurse(prodType, prodTypeTree, allCatalogs, 0,isRequireTreeLine);
			}
			return prodTypeTree;
		}
		return allCatalogs;
	}

	private void recurse(Catalog curCatalog, List<Catalog> tree,
			List<Catalog> allCatalog, int depth,boolean isRequireTreeLine) {
		if (curCatalog != null) {
			if(isRequireTreeLine){
				String name  = curCatalog.getName();
				// Depth 0 gets the prefix ╋. Depth n gets n groups of five &nbsp; before ├, so
				// depth 2 gives ten &nbsp; then ├.
				if(depth==0)
					name = "╋"+name;
				else{
					String blank = "";
					for(int i=0;i<depth;i++){
						blank=blank+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
					}
					name = blank+"├"+name;
				}
				// 复制一份再改名，不修改缓存中的分类
				Catalog node = new Catalog();
				BeanUtils.copyProperties(curCatalog, node);
				node.setName(name);
				tree.add(node);
			} else {
				tree.add(curCatalog);
			}
			// Children are looked up again by scanning the full list at each node, so the order of
			// siblings follows the order of findAll.
			List<Catalog> childCateList = findSubCatelogs(curCatalog.getId(),
					allCatalog);
			Iterator<Catalog> iter = childCateList.iterator();
			while (iter.hasNext()) {
				recurse(iter.next(), tree, allCatalog, depth + 1,isRequireTreeLine);
			}
		}
	}

	private List<Catalog> findSubCatelogs(long parentId,
			List<Catalog> allCatalogs) {
		List<Catalog> subCateList = Lists.newArrayList();
		for (Catalog catalog : allCatalogs) {
			if (null != catalog && null != catalog.getParent()
					&& catalog.getParent().getId() == parentId) {
				subCateList.add(catalog);
			}
		}
		return subCateList;
	}

	private List<Catalog> findTopCatalogs(List<Catalog> allCatalogs) {
		if (CollectionUtils.isEmpty(allCatalogs))
			return allCatalogs;
		List<Catalog> topCatalogs = Lists.newArrayList();
		for (Catalog cate : allCatalogs) {
			if (cate != null) {
				// A catalog counts as top-level when it has no parent object or its parent's id is
				// below 1, the same rule findSubCatalogs uses for parentId 0.
				if (null == cate.getParent() || cate.getParent().getId() < 1) {
					topCatalogs.add(cate);
				}
			}

		}
		return topCatalogs;
	}

	public List<Catalog> findByCatalogIds(List<Long> catalogIds) {
		List<Catalog> productCatalogs = new ArrayList<Catalog>();
		// One getById call is made for each id, and the results keep the input order.
		for (Long catalogId : catalogIds) {
			productCatalogs.add(this.getById(catalogId));
		}
		return productCatalogs;
	}

	/**
	 * The result always starts with the given id, even if no catalog has it. Example: with 5→3→1
	 * as parent links and id 1, catalog 5 walks 3 and then 1, matches, and is added.
	 */
	public List<Long> findSubTreeIds(Long id) {
		List<Catalog> catalogs = this.getCurrentProxy().findAll();
		Map<Long, Catalog> idToCatalog = new HashMap<>(catalogs.size());
		for (Catalog catalog : catalogs) {
			idToCatalog.put(catalog.getId(), catalog);
		}
		List<Long> subTreeIds = new ArrayList<>();
		subTreeIds.add(id);
		for (Catalog catalog : catalogs) {
			if(id.equals(catalog.getId())){
				continue;
			}
			Long parentId = catalog.getParentId();
			while (parentId != null) {
				if (parentId.equals(id)) {
					subTreeIds.add(catalog.getId());
					break;
				} else {
					try {
						// A parent id that is not in the map makes get return null, and the
						// exception that follows ends the walk for this catalog.
						parentId = idToCatalog.get(parentId).getParentId();
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return subTreeIds;
	}

	@Override
	public List<Catalog> tree(boolean isAll) {
		List<Catalog> catalogs = this.getCurrentProxy().findAll();
		Map<Long, Catalog> catalogMap = new HashMap<>(catalogs.size());
		for (Catalog catalog : catalogs) {
			if (!isAll && catalog.getStatus() == Catalog.Status.INVISIBLE) {
				continue;
			}
			// 复制一份，子分类挂在副本上，不修改缓存中的分类
			Catalog copy = new Catalog();
			BeanUtils.copyProperties(catalog, copy, "children");
			catalogMap.put(catalog.getId(), copy);
		}
		List<Catalog> root = new ArrayList<>();
		for (Catalog catalog : catalogs) {
			if (!isAll && catalog.getStatus() == Catalog.Status.INVISIBLE) {
				continue;
			}
			if (catalog.getParentId() == null) {
				root.add(catalogMap.get(catalog.getId()));
			} else {
				if (catalogMap.get(catalog.getParentId()) == null) {
					continue;
				}
				List<Catalog> children = catalogMap.get(catalog.getParentId())
						.getChildren();
				if (children == null) {
					children = new ArrayList<>();
					catalogMap.get(catalog.getParentId()).setChildren(children);
				}
				children.add(catalogMap.get(catalog.getId()));
			}
		}
		return root;
	}

	@Override
	public List<Long> findCatalogIdsbyName(String name) {
		List<Long> result=new ArrayList<>();
		// Blank names and searches with no match both return null rather than an empty list.
		if(name!=null&&!name.equals("")){
			Map<String, Object> params = new HashMap<>();
			params.put("name", name);
			params.put("offset", 0);
			params.put("pageSize", Integer.MAX_VALUE);
			params.put("parentId", 0);
			List<Catalog> matchedCatalogs = entityDao.search(params);
			// The set merges subtrees that overlap when several matched catalogs are nested, so
			// the result order is unspecified.
			Set<Long> set = new HashSet<>();
			if(matchedCatalogs!=null&&matchedCatalogs.size()>0){
				for (Catalog c : matchedCatalogs) {
					set.addAll(findSubTreeIds(c.getId()));
				}
				result.addAll(set);
				return result;
			}
		}
		return null;
	}

	private boolean isExistCatalogName(Catalog catalog) {
		if (catalog == null || StringUtils.isBlank(catalog.getName())) {
			throw new ServiceException("分类名称不能为空!");
		}
		List<Catalog> catalogs = this.getCurrentProxy().findAll();
		for (Catalog cate : catalogs) {
			// The own-id branch returns only when the name is also unchanged. A rename to a name
			// another catalog already holds therefore falls through to the duplicate branch.
			if (catalog.getId() != null && catalog.getId().equals(cate.getId())
					&& StringUtils.equals(cate.getName(), catalog.getName())) {
				// 编辑本身
				return false;
			} else if (cate.getName().equals(catalog.getName())) {
				// 已经存在
				return true;
			}
		}
		// 不存在
		return false;
	}

	private CatalogService getCurrentProxy() {
		// AopContext.currentProxy only works when the proxy is exposed; calling findAll through it
		// lets @Cacheable take effect.
		return (CatalogService) AopContext.currentProxy();
	}
}
