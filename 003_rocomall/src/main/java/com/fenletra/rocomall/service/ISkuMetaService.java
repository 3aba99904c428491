/*
 * SKU attribute service contract: base operations plus fetching one product's SKU attributes.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.SkuMeta;

public interface ISkuMetaService extends IBaseService<SkuMeta> {

	/**
	 * 根据商品id查询SKU属性
	 * @param productId productId
	 * @return SkuMeta
	 */
	public SkuMeta getByProductId(Long productId);

}
