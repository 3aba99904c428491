package com.fenletra.rocomall.pay;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.BankPaylog;
import com.fenletra.rocomall.enumconst.BankType;

import javax.servlet.http.HttpServletRequest;

/**
 * Payment log operations. Status checks are keyed by order id; callback updates are keyed by bank
 * order id plus bank type. operatePayResult changes the log and the order state together.
 */
public interface IBankPayLogService extends IBaseService<BankPaylog> {


    /**
     * 判断该订单是否已经存在支付成功的log
     * @param orderId
     * @return
     */
    boolean isPaySuccess(Long orderId);

    /**
     * 修改支付状态为成功状态
     * @param bankOrderId
     * @param banktype
     */
    void updateStatusToSuccess(String bankOrderId, BankType banktype);

    /**
     * 修改支付状态为失败状态
     * @param bankOrderId
     * @param banktype
     */
    void updateStatusToFail(String bankOrderId, BankType banktype);

    /**
     * 操作支付结果
     * @param bankType
     * @param payStatus
     * @param outTradeNo
     */
    void operatePayResult(BankType bankType, boolean payStatus, String outTradeNo);

    /**
     * 获取支付 相关的参数
     * @param orderId
     * @param returnUrl
     * @param notifyUrl
     * @param bankType
     * @return
     */
    CommonPayDto buildPayInfo(Long orderId, String returnUrl, String notifyUrl, BankType bankType);

    /**
     * 支付结果回调
     * @param request
     * @param bankType
     * @return
     */
    boolean payCall(HttpServletRequest request,BankType bankType);
}
