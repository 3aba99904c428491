/*
 * Fee item service for express templates: base operations plus removal of a template's items by a
 * primitive id and one lookup by city and express.
 */
package com.fenletra.rocomall.service.dict.express;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeItem;

/**
 * <b>项目名称：</b>rocomall<br>
 * <b>类名称：</b>IExpressFeeItemService<br>
 */
public interface IExpressFeeItemService extends IBaseService<ExpressFeeItem> {

	/**
	 * <b>Description:</b> <br>
	 * 删除指定的模板子项(默认子项)列表
	 * 
	 * @param templateId
	 */
	public void deleteFeeItemsByTemplateId(long templateId);

	public ExpressFeeItem getFeeItemByCityIdAndExpressId(Long cityId, Long expressId);

}
