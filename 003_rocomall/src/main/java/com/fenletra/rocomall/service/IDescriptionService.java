/*
 * Description service contract: base operations plus lookup of a product's description by product
 * id.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Description;

public interface IDescriptionService extends IBaseService<Description> {
	
	
	public   Description findByProductId(Long productId);

}
