package com.fenletra.rocomall.service.order;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.order.OrderOutStore;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 订单出库记录 服务类
 * </p>
 *
 */
public interface IOrderOutStoreService extends IBaseService<OrderOutStore> {

    /**
     * 获取指定SKU、仓库的订单出库记录
     *
     * @param skuId       SKUID
     * @param warehouseId 仓库ID
     * @param salesType   销售类型
     * @return 订单出库记录
     */
    List<OrderOutStore> getMergeOrderOutStore(long skuId, long warehouseId, String salesType);

    /**
     * 订单出库
     *
     * @param outStore
     */
    void execOutStore(OrderOutStore outStore);

    /**
     * 通过商品ID,查询出库记录
     *
     * @param prodId 商品ID
     * @return 出库记录
     */
    Page<OrderOutStore> searchOutstoreRecordsByProdId(Long prodId, Pageable pageable);

    /**
     * 更新订单管状态
     *
     * @param status    订单状态
     * @param admStatus 后台订单状态
     * @param orderId   订单ID
     */
    void upDateOrderItemStatus(OrderItem.Status status, OrderItem.AdmStatus admStatus, Long orderId);
}
