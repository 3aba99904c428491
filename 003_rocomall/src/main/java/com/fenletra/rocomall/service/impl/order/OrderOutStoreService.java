/*
 * Handles outbound stock records for orders: merge lookups by warehouse, express and sku, paged
 * history by product, and the out-of-store step. execOutStore updates the record, moves its order
 * items to the receiving and distribution-outed statuses, and, only when the record's state is
 * true, subtracts its quantity from the sku stock through SkuService, all in one READ_COMMITTED
 * transaction. Paging runs the count query first and fetches rows only when the count is positive.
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

@Service
public class OrderOutStoreService extends CrudService<OrderOutStoreDao, OrderOutStore> implements IOrderOutStoreService {

    @Autowired
    private SkuService skuService;

	@Override
	public List<OrderOutStore> getMergeOrderOutStore(long dictWarehouseId, long dictExpressId, String skuCode) {
		return entityDao.getMergeOrderOutStore(dictWarehouseId, dictExpressId, skuCode);
	}


    /*
  根据商品id分页查询出库记录
   */
    @Override
    public Page<OrderOutStore> searchOutstoreRecordsByProdId(Long productId, Pageable pageable){
        List<OrderOutStore> pageData = Collections.emptyList();
        Long count =0L;
        // A null or non-positive product id skips both queries and yields an empty page with total
        // 0.
        if(productId != null && productId >0){
            Map<String, Object> params = Maps.newHashMap();
            params.put("productId", productId);
            params.put("offset", pageable.getPageNumber());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            count =entityDao.searchTotalOutstoreRecordsByProdId(params);
            // Rows are fetched only for a positive count, sparing the second query when nothing
            // matches.
            if(count >0){
                pageData = entityDao.searchOutstoreRecordsByProdId(params);
            }
        }
        return  new PageImpl<OrderOutStore>(pageData,pageable,count);
    }

    /*
    设置货单状态 出库, 减去商品sku的库存，更新子订单状态
     */
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void execOutStore(OrderOutStore outStoreOrder){
        //更新货单 状态 和 出库信息
        entityDao.update(outStoreOrder);
        //更新子订单状态
        this.upDateOrderItemStatus(OrderItem.Status.RECEIVING
                ,OrderItem.AdmStatus.DISTRIBUTION_OUTED,outStoreOrder.getId());
        // 如果货单状态有效，则减去sku库存数量
        if(outStoreOrder.getState()) {
            long skuId = outStoreOrder.getSku().getId();
            // Negated so that incrOrDecrStock lowers the stock; a quantity of 3 becomes -3.
            int quantity = -outStoreOrder.getQuantity();
            skuService.incrOrDecrStock(skuId, quantity,null);
        }
    }

    /*
        更新子订单状态
    */
    @Transactional(isolation = Isolation.READ_COMMITTED)
    @Override
    public void upDateOrderItemStatus(OrderItem.Status outStatus, OrderItem.AdmStatus inStatus, Long id){
        // All three arguments are required; any null throws a ServiceException before the DAO
        // call.
        if(id ==null || outStatus == null || inStatus == null ){
            throw new ServiceException("子订单状态异常！") ;
        }
        entityDao.upDateOrderItemStatus(outStatus,inStatus,id);
    }
}
