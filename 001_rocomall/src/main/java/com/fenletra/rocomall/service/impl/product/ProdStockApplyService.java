/*
 * Handles stock in and out applications with their line items. Saving inserts a new application or
 * updates an existing one and replaces its items, and it can first refuse the save when an item
 * asks for more than its SKU's available stock. Auditing accepts only pending applications. On a
 * pass it adjusts each SKU's stock by the item quantity, added for IN and subtracted otherwise,
 * then stores the new state and the approval record. The class-level transaction rolls back on any
 * exception, so a failure partway through undoes every write made so far.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.ProdStockApply;
import com.fenletra.rocomall.entity.ProdStockApplyItem;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.StockApprove;
import com.fenletra.rocomall.entity.cent.Apply;
import com.fenletra.rocomall.entity.cent.Approve;
import com.fenletra.rocomall.repository.ProdStockApplyDao;
import com.fenletra.rocomall.repository.ProdStockApplyItemDao;
import com.fenletra.rocomall.repository.ProdStockApproveDao;
import com.fenletra.rocomall.service.product.IProdStockApplyService;
import com.fenletra.rocomall.service.product.ISkuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品出入库申请：保存（草稿或待审核）与审核，审核通过时按申请项增减SKU库存
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ProdStockApplyService extends CrudService<ProdStockApplyDao, ProdStockApply> implements IProdStockApplyService {

    /**
     * The item DAO reads, deletes and inserts lines by application id. The SKU service supplies
     * the stock checks and the stock changes.
     */
    @Autowired
    private ProdStockApplyItemDao prodStockApplyItemDao;
    @Autowired
    private ProdStockApproveDao prodStockApproveDao;
    @Autowired
    private ISkuService skuService;

    /**
     * 申请连同申请项（含SKU编码、名称与可用库存）
     */
    @Override
    public ProdStockApply getById(Long id) {
        ProdStockApply stockApply = super.getById(id);
        if (stockApply != null) {
            // Items are loaded only when the application exists; for an unknown id the result is
            // null and the item table is not queried.
            stockApply.setProdStockApplyItems(prodStockApplyItemDao.getByApplyId(id));
        }
        return stockApply;
    }

    /**
     * 没有id时新增申请，有id时更新申请（申请单号与申请时间不变）并替换全部申请项
     */
    @Override
    public StatusDto addOrUpdateStockApply(ProdStockApply stockApply, boolean checkStock) {
        List<ProdStockApplyItem> items = stockApply.getProdStockApplyItems();
        // The check runs before any write, so a shortfall returns a failure with nothing saved.
        // Each item's prod id is looked up as a SKU id, and a missing SKU counts as short.
        // Example: with 5 available, quantity 8 fails and quantity 5 passes, because the test is
        // strictly less than.
        if (checkStock && items != null) {
            for (ProdStockApplyItem item : items) {
                Sku sku = skuService.getById(item.getProd().getId());
                if (sku == null || sku.getAvailableStockQuantity() < item.getQuantity()) {
                    return StatusDto.buildFailureStatusDto("商品库存不足，不能出库！");
                }
            }
        }
        // The items below take stockApply.getId() after this step, so the insert must leave the
        // generated id on the object.
        if (stockApply.getId() == null) {
            entityDao.insert(stockApply);
        } else {
            entityDao.update(stockApply);
            // Old items are deleted and the submitted ones inserted again. An update with a null
            // item list therefore leaves the application with no items.
            prodStockApplyItemDao.deleteByApplyId(stockApply.getId());
        }
        if (items != null) {
            for (ProdStockApplyItem item : items) {
                // Each item is tied to the saved application, whatever applyId it arrived with.
                item.setApplyId(stockApply.getId());
                prodStockApplyItemDao.insert(item);
            }
        }
        // The saved id is returned in the data field so the caller can find the application it
        // just created.
        StatusDto<Long> statusDto = StatusDto.buildDataSuccessStatusDto("保存成功！");
        statusDto.setData(stockApply.getId());
        return statusDto;
    }

    /**
     * 只审核待审核的申请；通过时入库申请按数量增加、出库申请按数量减少各SKU库存
     */
    @Override
    public StatusDto auditStockAppoly(StockApprove stockApprove, Approve.ApproveResult result) {
        ProdStockApply stockApply = stockApprove.getApply();
        // A null application, or any state other than WAIT_AUDIT, is refused before anything
        // changes, so an application already passed or rejected cannot be audited again.
        if (stockApply == null || !Apply.State.WAIT_AUDIT.equals(stockApply.getState())) {
            return StatusDto.buildFailureStatusDto("只能审核待审核的申请！");
        }
        if (Approve.ApproveResult.PASS.equals(result)) {
            // Any type other than IN, null included, counts as out. Example: an IN item of
            // quantity 3 passes +3, and an out item of 3 passes -3.
            int sign = ProdStockApply.StockType.IN.equals(stockApply.getType()) ? 1 : -1;
            for (ProdStockApplyItem item : stockApply.getProdStockApplyItems()) {
                // The stock changes come before the state update. If one of them throws, the
                // rollback also undoes the changes already made.
                skuService.incrOrDecrStock(item.getProd().getId(), sign * item.getQuantity(), null);
            }
            stockApply.setState(Apply.State.PASS);
        } else {
            stockApply.setState(Apply.State.REJECT);
        }
        // The state and the approval record are written in the same transaction whether the result
        // passed or was rejected.
        entityDao.update(stockApply);
        prodStockApproveDao.insert(stockApprove);
        return StatusDto.buildSuccessStatusDto("审核成功！");
    }
}
