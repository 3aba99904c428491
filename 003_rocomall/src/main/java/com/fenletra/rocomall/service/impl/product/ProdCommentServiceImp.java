package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.ProdComment;
import com.fenletra.rocomall.repository.ProdCommentDao;
import com.fenletra.rocomall.service.product.IProdCommentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品评论Service实现类
 * 
 */
@Service
public class ProdCommentServiceImp extends CrudService<ProdCommentDao,ProdComment> implements IProdCommentService  {
	
	/**
	 * The class adds no methods of its own beyond the CRUD operations inherited from CrudService.
	 */
	@Autowired
	private ProdCommentDao prodCommentDao;
	
}
