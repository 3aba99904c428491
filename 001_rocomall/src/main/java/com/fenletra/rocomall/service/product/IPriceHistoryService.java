package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.PriceHistory;

/**
 * 商品价格表历史(PriceHistory)接口
 *
 */
public interface IPriceHistoryService extends IBaseService<PriceHistory> {

}
