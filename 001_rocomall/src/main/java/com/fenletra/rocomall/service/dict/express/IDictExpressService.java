package com.fenletra.rocomall.service.dict.express;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.entity.dict.express.DictExpress;
import com.fenletra.rocomall.enumconst.Status;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <b>项目名称：</b>rocomall<br>
 * <b>类名称：</b>IDictExpressService<br>
 */
public interface IDictExpressService extends IBaseService<DictExpress> {

	/**
	 * All express companies keyed by id. findExpressMapByCodesIn gives the code-keyed view. City
	 * bindings are queried both ways, from an express to its cities and from a city to its
	 * express.
	 */
	Map<Long, DictExpress> findAllExpressMap();

	/**
	 * True if an express with this code already exists.
	 */
	boolean isExistCode(String code);

	/**
	 * True if an express with this name already exists.
	 */
	boolean isExistName(String name);

	/**
	 * <b>Description:</b>获取快递编码与快递对象的映射<br>
	 * 
	 * @param codes
	 * @return
	 */
	Map<String, DictExpress> findExpressMapByCodesIn(List<String> codes);

    /**
     * 获取所有开启的快递信息
     * @return
     */
	Collection<DictExpress> findAllOpenedExpress();

	/**
	 * 查询指定状态下对应的快递集合
	 * @param status
	 * @return
	 */
	List<DictExpress> findAllWithStatus(Status status);

    /**
     * 查询全部的城市信息并绑定对应的快递
     * @param id
     * @return
     */
	List<DictProviceCity> findAllCityById(Long id);

    /**
     * 根据快递id获取绑定的城市id集合
     * @param id
     * @return
     */
	List<Long> findBoundedCityIdsById(Long id);

	/**
	 * 根据给定的城市集合获取对应的快递数组
	 * @param cityIds
	 * @return
	 */
	public List<DictProviceCity> findCityExpressByBoundedCityIds(
			List<Long> cityIds);

	/**
	 * 更新快递绑定的城市信息
	 * @param express
	 */
	void updateCitys(DictExpress express);

    /**
     * 根据所属城市信息查询对应的快递
     * @param cityId
     * @return
     */
	DictExpress findBoundExpressByCityId(Long cityId);
}
