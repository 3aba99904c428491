package com.fenletra.rocomall.service.cent;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.DeductParam;
import com.fenletra.rocomall.dto.RefundParam;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.cent.Cents;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 圆梦币流水Service
 *
 */
public interface ICentsService extends IBaseService<Cents> {
    /**
     * 运营填写订单号进行退分
     *
     * @param refundParam
     */
    void refundCent(RefundParam refundParam);

    /**
     * 历史圆梦币的查询
     *
     * @param searchParams
     * @param pageable
     * @return
     */
    Page<Cents> searchHistCents(Map<String, Object> searchParams, Pageable pageable);

    /**
     * 人为从用户的圆梦币中增加或者减少指定数值
     *
     * @param deductParam
     * @param prompSaleOpId
     * @return
     */
    StatusDto deductCent(DeductParam deductParam, Long prompSaleOpId);
}
