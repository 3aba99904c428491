/*
 * Manages outbound-stock (OrderOutStore) records: merged lookups by warehouse, express and SKU
 * code, paged history for one product, and executing a shipment. execOutStore saves the record,
 * moves the linked item statuses through upDateOrderItemStatus, and, when the record's state is
 * true, deducts SKU stock. All of this runs in one READ_COMMITTED transaction.
 */
package com.fenletra.rocomall.service.impl.order;

import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.entity.order.OrderOutStore;
import com.fenletra.rocomall.repository.order.OrderOutStoreDao;
import com.fenletra.rocomall.service.impl.product.SkuService;
import com.fenletra.rocomall.service.order.IOrderOutStoreService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品出库Service
 */
@Service
public class OrderOutStoreService extends CrudService<OrderOutStoreDao, OrderOutStore> implements IOrderOutStoreService {

    @Autowired
    private SkuService skuService;

    @Override
    public List<OrderOutStore> getMergeOrderOutStore(long dictWarehouseId, long dictExpressId, String skuCode) {

        return entityDao.getMergeOrderOutStore(dictWarehouseId,dictExpressId,skuCode);
    }

    @Override
    public Page<OrderOutStore> searchOutstoreRecordsByProdId(final Long  productId, final Pageable pageable) {
        // A null or non-positive productId returns an empty page with total 0 and runs no query.
        List<OrderOutStore> pageData = Collections.emptyList();
        Long count = 0L;
        if(!(productId == null || productId <= 0L)){
            Map<String, Object> params = Maps.newHashMap();
            params.put("productId",productId);
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            // 补充ORDER BY条件
            params.put("sort", pageable.getSort());
            // Counts first and skips the data query when there are no rows.
            count = entityDao.searchTotalOutstoreRecordsByProdId(params);
            if (count > 0) {
                pageData = entityDao.searchOutstoreRecordsByProdId(params);
            }
        }
        return new PageImpl<OrderOutStore>(pageData, pageable, count );
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void execOutStore(OrderOutStore outStoreOrder) {
        entityDao.update(outStoreOrder);
        // The statuses are set through the out-store record's id: the buyer sees RECEIVING and the
        // back office DISTRIBUTION_OUTED.
        upDateOrderItemStatus(OrderItem.Status.RECEIVING,OrderItem.AdmStatus.DISTRIBUTION_OUTED,outStoreOrder.getId());
        if(outStoreOrder.getState()) {
            long skuId = outStoreOrder.getSku().getId();
            // The quantity is negated so incrOrDecrStock deducts it: shipping 3 units passes -3.
            int quantity = -outStoreOrder.getQuantity();
            skuService.incrOrDecrStock(skuId, quantity, null);
        }
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void upDateOrderItemStatus(OrderItem.Status outStatus, OrderItem.AdmStatus inStatus, Long id) {
        // All three arguments are required; if any is null, a ServiceException is thrown instead
        // of running a partial update.
        if(id != null && outStatus != null && inStatus != null) {
            entityDao.upDateOrderItemStatus(outStatus,inStatus,id);
        }else {
            throw new ServiceException("子订单状态异常！");
        }
    }
}
