package com.fenletra.rocomall.service.dict.express;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeTemplate;

/**
 * <b>项目名称：</b>快递模板信息<br>
 * <b>类名称：</b>IExpressFeeTemplateService<br>
 */
public interface IExpressFeeTemplateService extends IBaseService<ExpressFeeTemplate> {

	/**
	 * <b>Description:</b>查询快递模板的关联信息<br>
	 * 
	 * @param id
	 * @return
	 */
	public ExpressFeeTemplate getTemplateDetailById(Long id);

	/**
	 * <b>Description:</b> <br>
	 * 复制原有的模板信息
	 * 
	 * @param id
	 * @return
	 */
	public ExpressFeeTemplate cloneTemplate(Long id);

	/**
	 * <b>Description:</b> <br>
	 * 查询指定快递类型下模板数量
	 * 
	 * @param expressFeeTemplate
	 * @return
	 */
	public long countTemplateByExpress(ExpressFeeTemplate expressFeeTemplate);
	
	/**
	 * 根据购买的商品计算快递费用
	 * @param cityId
	 * @param expressId
	 * @param totalCount
	 * @return
	 */
	public double calculateDeliverFee(Long cityId ,Long expressId,int totalCount);

}
