/*
 * Adds to the inherited comment CRUD a lookup that returns one screen of a product's comments at a
 * time, passing the product, an optional scroll marker and a fixed page size to the DAO as a
 * parameter map.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.ProdComment;
import com.fenletra.rocomall.repository.ProdCommentDao;
import com.fenletra.rocomall.service.product.IProdCommentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品评论Service实现类
 * 
 */
@Service
public class ProdCommentServiceImp extends CrudService<ProdCommentDao,ProdComment> implements IProdCommentService  {
	
	/**
	 * Beyond the CRUD operations inherited from CrudService, the class adds only the scroll-paged
	 * list of a product's comments.
	 */
	@Autowired
	private ProdCommentDao prodCommentDao;

	/**
	 * 每次滚屏的评论条数
	 */
	private static final int SCROLL_PAGE_SIZE = 10;

	/**
	 * 按id倒序，scrollPage大于0时只取id小于它的评论（上一屏最后一条的id），每屏SCROLL_PAGE_SIZE条
	 */
	@Override
	public List<ProdComment> findByProductIdScrollPage(Long productId, Long scrollPage) {
		Map<String, Object> params = new HashMap<>();
		params.put("productId", productId);
		// A null, zero or negative scrollPage leaves the key out of the map, so the DAO query runs
		// without that bound and serves the first screen.
		if (scrollPage != null && scrollPage > 0) {
			params.put("scrollPage", scrollPage);
		}
		params.put("pageSize", SCROLL_PAGE_SIZE);
		return prodCommentDao.findByProductIdScrollPage(params);
	}
}
