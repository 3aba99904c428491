package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.PriceHistory;
import com.fenletra.rocomall.repository.PriceHistoryDao;
import com.fenletra.rocomall.service.product.IPriceHistoryService;

import org.springframework.stereotype.Service;

/**
 * SKU价格历史Service
 */
@Service
public class PriceHistoryService extends CrudService<PriceHistoryDao, PriceHistory> implements IPriceHistoryService {
}
