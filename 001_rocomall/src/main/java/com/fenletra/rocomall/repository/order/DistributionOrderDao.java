/*
 * Persistence contract for distribution orders. It covers batch save, loads with items and
 * addresses, merge and split by a merge code, and status updates on the order items behind them.
 * findDistributeOrderIdsByMergeCode yields the ids that the id-based updates accept. The merged
 * search and its total take the same condition map.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.DistributionOrder;
import com.fenletra.rocomall.entity.order.MergeDistributeOrder;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface DistributionOrderDao extends CrudDao<DistributionOrder> {
    List<DistributionOrder> findDistributeOrderWithItemAddrByIdIn(List<Long> included);

    List<Long> findDistributeOrderIdsByMergeCode(String mergeCode);

    void batchSave(List<DistributionOrder> orders);

    /**
     * The order code strings are bound as "distriOrderCodeList".
     */
    void updateOrderItemToDelivered(@Param("distriOrderCodeList") List<String> distriOrderCodes, @Param("status") OrderItem.Status status,
                                    @Param("admStatus") OrderItem.AdmStatus admStatus, @Param("exported") Boolean exported);

    /**
     * Unlike updateOrderItemToDelivered, which selects by order code strings, this selects by
     * distribution order ids and sets no exported flag.
     */
    void updateOrderItemByIds(@Param("distriOrderIds") List<Long> ids, @Param("status") OrderItem.Status status,
                              @Param("admStatus") OrderItem.AdmStatus admStatus);

    void mergeOrSplit(@Param("distriOrderIdList") List<Long> ids, @Param("mergeCode") String mergeCode);

    List<MergeDistributeOrder> searchMergeDistriOrder(Map<String, Object> condition);

    /**
     * Returns a boxed Long total for the same condition map that searchMergeDistriOrder takes.
     */
    Long searchTotalMergeDistriOrder(Map<String, Object> condition);

    /**
     * Three parameters are bound by name: "ids", "outstoreIds" and "exporter" for the user id.
     */
    void updateExportedAndOutstoreIds(@Param("ids") List<Long> ids, @Param("outstoreIds") List<Long> outstoreIds, @Param("exporter") Long outUserId);

}
