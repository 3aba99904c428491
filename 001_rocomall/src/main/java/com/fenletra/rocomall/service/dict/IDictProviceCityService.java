package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.dict.DictProviceCity;

import java.util.List;
import java.util.Map;

/**
 * Province and city dictionary kept as a parent/child tree keyed by Long id. Methods list children
 * by parent id, resolve a node's root, and rebuild each address's path from leaf to root,
 * optionally including the root.
 */
public interface IDictProviceCityService extends IBaseService<DictProviceCity> {

	/**
	 * <b>Description:</b>查询所有的省市信息Map<br>
	 * 
	 * @return
	 */
	public Map<Long, DictProviceCity> loadAllDictProvCityMap();

	/**
	 * 修改省市信息 <br>
	 * 修改用户可选的发货地 <br>
	 * 
	 * @deprecated
	 * @param ids
	 * @param seqs
	 */
	@Deprecated
	public void batchModifyProvCitySeqs(Integer[] ids, Integer[] seqs);

	/**
	 * <b>Description:</b>批量根据子节点列表构造省市树结构<br>
	 * 
	 * @param parIds
	 * @return
	 */
	public List<DictProviceCity> buildProvCityNodes(List<Long> parIds);

	/**
	 * <b>Description:</b>根据临时信息 addresses ，<br>
	 * 批量重构子节点到根路径的省市树结构(子节点引用加载)
	 * 
	 * @param includeRoot
	 * @param addresses
	 * @return
	 */
	public Map<Long, List<DictProviceCity>> buildParentProvCityNodeTree(boolean includeRoot, Address... addresses);

	/**
	 * <b>Description:</b>根据id获取其根节点省市
	 * 
	 * @param id
	 * @return
	 */
	public DictProviceCity getRootDictProviceCityById(long id);

	/**
	 * 根据父节点查询省市
	 * 
	 * @param pid
	 * @return
	 */
	public List<DictProviceCity> findDictProvCitysByPid(Long pid);

    /**
     * 根据id列表获取对应的地址列表
     * @param ids
     * @return
     */
    List<DictProviceCity> loadDictProvCityList(List<Long> ids);
}
