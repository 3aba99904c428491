/*
 * Persistence contract for in-store orders, with a search of in-store records by product id and
 * its matching total. Both take a parameter map, so filter and paging keys go in one map passed to
 * each.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.InstoreOrder;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

@MyBatisRepository
public interface InstoreOrderDao extends CrudDao<InstoreOrder> {
    /**
     * 根据产品id查询入库记录
     * @return
     */
    List<InstoreOrder> searchInstoreRecordsByProdId(Map<String, Object> parameters);

    /**
     * 根据产品id查询入库记录总数
     * @return
     */
    Long searchTotalInstoreRecordsByProdId(Map<String, Object> parameters);


}
