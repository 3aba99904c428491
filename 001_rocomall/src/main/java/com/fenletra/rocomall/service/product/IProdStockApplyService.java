/*
 * Service contract for stock applications: addOrUpdateStockApply saves a request, optionally
 * checking stock first, and auditStockAppoly records an approval decision on one.
 */
package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.ProdStockApply;
import com.fenletra.rocomall.entity.StockApprove;
import com.fenletra.rocomall.entity.cent.Approve;

/**
 * ProdStockApply表(ProdStockApply)接口
 *
 */
public interface IProdStockApplyService extends IBaseService<ProdStockApply> {
    /**
     * 申请入库记录
     *
     * @param stockApply 入库申请
     * @param checkStock 是否校验库存（出库申请提交审核时为true，库存不足时不保存）
     * @return 操作结果
     */
    StatusDto addOrUpdateStockApply(ProdStockApply stockApply, boolean checkStock);

    /**
     * Takes the audit outcome as an Approve.ApproveResult and, like addOrUpdateStockApply, reports
     * its result through a StatusDto instead of a void return.
     */
    StatusDto auditStockAppoly(StockApprove stockApprove, Approve.ApproveResult result);

}
