/*
 * Prepares payment requests for five third-party gateways and records each attempt as a
 * BankPaylog, then applies the gateways' callbacks to that log and to the order's state.
 * buildPayInfo loads the order and refuses one that is missing or already paid. It then reuses or
 * creates the log for that order and gateway, and packs gateway-specific parameters into a
 * CommonPayDto. payCall reads the gateway's order number and verdict from the callback request and
 * hands them to operatePayResult through the Spring proxy so that its transaction applies. The
 * log's bank order id is the key that links both paths.
 */
package com.fenletra.rocomall.pay;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.BankPaylog;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.enumconst.BankType;
import com.fenletra.rocomall.enumconst.PayStatus;
import com.fenletra.rocomall.pay.alipay.AlipayInterfaceHelper;
import com.fenletra.rocomall.pay.chinabank.ChinaBankPayHelper;
import com.fenletra.rocomall.pay.chinapay.ChinaPayInterfaceHelper;
import com.fenletra.rocomall.pay.kuaiqian.KuaiQianParm;
import com.fenletra.rocomall.pay.kuaiqian.KuaiQianPayHelper;
import com.fenletra.rocomall.pay.wechat.NotifyResultParm;
import com.fenletra.rocomall.pay.wechat.UnifiedOrderParm;
import com.fenletra.rocomall.pay.wechat.WxpayHelper;
import com.fenletra.rocomall.repository.BankPayLogDao;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.utils.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BankPayLogService extends
        CrudService<BankPayLogDao, BankPaylog> implements IBankPayLogService {
    /**
     * Used only to load the order whose amount is charged.
     */
    @Autowired
    private IOrderService orderService;
    /**
     * Sets the order's paid or unpaid state when a callback is applied.
     */
    @Autowired
    private IOrderItemService orderItemService;

    @Override
    public CommonPayDto buildPayInfo(Long orderId, String returnUrl, String notifyUrl, BankType bankType) {
        Order order = orderService.getById(orderId);
        //判断订单是否存在;
        if (order == null) {
            throw new ServiceException("不存在订单");
        }
        //现金金额 + 运费
        double amount = order.getCashAmt() + order.getDeliverFee();

        // Every gateway receives this same fixed product name.
        String productName = "电脑";
        //TODO 项目名称
        Date orderCreateTm = new Date();
        //判断是否以支付成功;
        if (isPaySuccess(orderId)) {
            // The paid check runs before the log lookup, so a paid order never gets a new log. The
            // time captured above is when payment was requested, not when the order was made, and
            // it seeds any new bank order id.
            throw new ServiceException("该订单已经支付成功");
        }
        // The amount is cash plus delivery fee, e.g. 95.5 + 10 = 105.5. If a log already exists
        // for this order and gateway, it is reused, so repeated requests send the same bank order
        // id.
        BankPaylog log = createOrFindBankPayLogByOrderId(orderId, bankType, amount, orderCreateTm);
        Object payParm = null;
        String url = null;
        // ALIPAY is the only case that switches to get. WECHAT sets no url, so its DTO carries a
        // null url.
        String methodType = "post";
        switch (bankType) {
            case ALIPAY:
                payParm = AlipayInterfaceHelper.buildQueryParam(
                        new AlipayInterfaceHelper.AlipayQueryBaseMeta(log.getBankOrderId(), productName, amount, returnUrl, notifyUrl));
                url = "https://mapi.alipay.com/gateway.do";
                methodType = "get";
                break;
            case CHINAPAY:
                payParm = ChinaPayInterfaceHelper.buildQueryParam(log.getBankOrderId(), amount, notifyUrl, returnUrl);

                url = "https://payment.chinapay.com/pay/TransGet";
                break;
            case CHINABANK:
                ChinaBankPayHelper.ChBankQueryBaseMeta chbank = new ChinaBankPayHelper.ChBankQueryBaseMeta( log.getBankOrderId(),
                                amount, returnUrl,notifyUrl);

                payParm = ChinaBankPayHelper.buildQueryParam(chbank);

                url = "https://pay3.chinabank.com.cn/PayGate";
                break;
            case WECHAT: {
                // Rounding before the cast matters: 19.99 * 100 is 1998.9999999999998 in double,
                // which Math.round turns into 1999, while a plain cast would give 1998.
                int amountInCents = (int) Math.round(amount*100);
                payParm = WxpayHelper.wxUnifiedorder(
                        new UnifiedOrderParm(productName, log.getBankOrderId(),
                                amountInCents, notifyUrl));
                break;
            }
            case KUAIQIAN: {
                // Same cents rounding as WECHAT; here the cents are passed on as a string.
                int amountInCents = (int) Math.round(amount*100);
                payParm = KuaiQianPayHelper.buildQueryParam(
                        new KuaiQianParm(log.getBankOrderId(),
                                String.valueOf(amountInCents), notifyUrl));
                url = "https://sandbox.99bill.com/gateway/recvMerchantInfoAction.htm";
                break;
            }
            // All five types have cases above, so this branch is reached only by a type added
            // without a case, and it yields null url and parameters.
            default:
                break;
        }
        return new CommonPayDto(bankType, url, payParm, methodType);
    }

    /**
     * 根据订单Id 查询一个已经存在的支付号;如无则创建
     *
     * @param orderId
     * @param bankType
     * @return
     */
    private BankPaylog createOrFindBankPayLogByOrderId(Long orderId, BankType bankType, double amount, Date orderCreateTm) {
        String orderidStr = String.valueOf(orderId);
        BankPaylog log = findByOrderidAndType(orderidStr, bankType);
        // An existing log is returned unchanged, even if the amount passed in differs from the one
        // it holds.
        if (log != null) {
            return log;
        }

        //不同的类型的订单规则也不同的,
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssS");
        // The single S prints milliseconds without padding, so timStr has 15 to 17 digits. For
        // order id 42, tempOrderId is those digits followed by 42.
        String timStr = formatter.format(orderCreateTm);
        String tempOrderId = timStr + orderidStr;
        switch (bankType) {
            case ALIPAY://支付宝商户网站唯一订单号
                // Each gateway keeps only the trailing characters: 12 here, 16, 13 and 13 below.
                // Because timStr has at least 15 digits, the start index is never negative. The
                // tail holds the end of the order id plus the fastest-changing time digits.
                tempOrderId = StringUtils.substring(tempOrderId, tempOrderId.length() - 12);
                break;
            case CHINAPAY://订单编号
                tempOrderId = StringUtils.substring(tempOrderId, tempOrderId.length() - 16);
                break;
            case CHINABANK://订单号
                // 订单号为 yyyyMMdd - v_mid - 商户订单号
                SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd");
                // Instead of a trimmed tail, CHINABANK uses the day as yyyyMMdd, a dash, v_mid, a
                // dash, and the full order id.
                tempOrderId = format.format(orderCreateTm)+"-"+ ChinaBankPayHelper.v_mid+"-"+orderidStr;
                break;
            case WECHAT://微信订单
                tempOrderId = StringUtils.substring(tempOrderId, tempOrderId.length() - 13);

                break;
            case KUAIQIAN: //快钱
                tempOrderId = StringUtils.substring(tempOrderId, tempOrderId.length() - 13);
                break;

            // Any other type keeps the untrimmed timestamp plus order id.
            default:
                break;
        }
        BankPaylog payLog = new BankPaylog();
        payLog.setBankType(bankType);
        payLog.setSelfOrderId(orderidStr);
        payLog.setBankOrderId(tempOrderId);
        payLog.setAmount(amount);
        payLog.setCreateTm(new Date());
        // New logs start as INIT. operatePayResult later moves them to success or fail, found by
        // bank order id.
        payLog.setPayStatus(PayStatus.INIT);
        insert(payLog);
        return payLog;
    }

    private BankPaylog findByOrderidAndType(String id, BankType bankType) {
        return entityDao.findBySelfOrderIdAndBankType(id, bankType);
    }

    @Override
    public boolean isPaySuccess(Long id) {
        // True when the DAO counts at least one successful log for this order id. buildPayInfo
        // uses it to refuse payment and operatePayResult uses it to block a revert.
        return entityDao.countPaySuccess(id) > 0;
    }

    @Override
    public void updateStatusToSuccess(String bankOrderId, BankType banktype) {
        entityDao.updateStatusToSuccess(bankOrderId, banktype);
    }

    @Override
    public void updateStatusToFail(String bankOrderId, BankType banktype) {
        entityDao.updateStatusToFail(bankOrderId, banktype);
    }

    /**
     * 从spring的AopContext中获取当前BankPayLogService的代理对象,用于调用其事务方法或在类内方法中调用事务方法,使事务方法生效.
     */
    private BankPayLogService getProxy() {
        // AopContext.currentProxy throws IllegalStateException unless Spring is configured to
        // expose the proxy, so payCall fails at this call without that setting.
        return ((BankPayLogService) AopContext.currentProxy());
    }

    @Override
    public boolean payCall(HttpServletRequest request, BankType bankType) {
        // Logs every request parameter before anything is parsed, for every gateway.
        printMsg(request);
        boolean isOk = false;
        // Stays null when a branch cannot extract the number, which ends the call below with
        // false.
        String orderno=null;
        switch (bankType) {
            case ALIPAY:
                orderno = request.getParameter("out_trade_no");
                isOk = AlipayInterfaceHelper.isPaySuccess(request);
                break;
            case CHINAPAY:
                orderno = request.getParameter("orderno");
                isOk = ChinaPayInterfaceHelper.isPaySuccess(request);
                break;
            case CHINABANK:
                orderno = request.getParameter("v_oid");

                isOk = ChinaBankPayHelper.isPaySuccess(request);
                break;
            case WECHAT:
                try {
                    // WeChat posts XML in the body rather than form parameters. Any exception in
                    // this block is logged and leaves orderno null, so the callback ends as not
                    // applied.
                    String xmlStr = IOUtils.toString(request.getInputStream());

                    logger.info("微信支付回调请求xml:{}", xmlStr);
                    NotifyResultParm result = XmlUtil.converyToJavaBean(xmlStr, NotifyResultParm.class);
                    isOk = WxpayHelper.isPaySuccess(result);
                    orderno = result.getOutTradeNo();
                }catch (Exception e){
                    logger.error("微信支付回调解析失败", e);
                }
                break;

            case KUAIQIAN:
                orderno = request.getParameter("orderId");
                isOk = KuaiQianPayHelper.isPaySuccess(request);
                break;
            default:
                break;
        }
        // Without an order number no log can be matched, so nothing is written and false is
        // returned even if verification passed.
        if (StringUtils.isBlank(orderno)) {
            logger.info("订单号为空 ");
            return false;
        }
        // The verdict is written before it is logged and returned. An exception from the update
        // propagates to the caller instead of returning a result.
        getProxy().operatePayResult(bankType, isOk, orderno);
        logger.info("支付结果:{}", isOk);
        return isOk;
    }

    @Override
    @Transactional
    public void operatePayResult(BankType bankType, boolean payStatus, String outTradeNo) {
        // A callback whose number matches no log of this gateway changes nothing.
        BankPaylog bankPaylog = entityDao.findByBankOrderIdAndBankType(outTradeNo, bankType);
        // selfOrderId was stored as String.valueOf(orderId), so Long.valueOf below parses it back
        // to the order id.
        if (bankPaylog != null ) {
            if (payStatus) {
                // Marks the log and sets the order to PAID within one transaction. A repeated
                // success callback runs both calls again.
                updateStatusToSuccess(outTradeNo, bankType);
                //更新订单状态为已付款

                orderItemService.updateOrderState(Long.valueOf(bankPaylog.getSelfOrderId()), OrderItem.Status.PAID,
                        OrderItem.AdmStatus.PAID,null);
            } else {
                //已支付成功的订单不再回退为未付款
                if (isPaySuccess(Long.valueOf(bankPaylog.getSelfOrderId()))) {
                    return;
                }
                // Reached only when the order has no successful log. The log is marked failed and
                // the order set back to NOT_PAID.
                updateStatusToFail(outTradeNo, bankType);
                orderItemService.updateOrderState(Long.valueOf(bankPaylog.getSelfOrderId()), OrderItem.Status.NOT_PAID,
                        OrderItem.AdmStatus.NOT_PAID,null);
            }

        }
    }

    private void printMsg(HttpServletRequest request) {
        String valueStr ;
        StringBuilder sb = new StringBuilder();
        Map requestParams = request.getParameterMap();
        // Values of one name are joined with commas, e.g. [a, b] logs as a,b. Nothing is returned
        // and the request is not changed.
        for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext(); ) {
            String name = (String) iter.next();
            String[] values = (String[]) requestParams.get(name);
            valueStr = "";
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }

            logger.info("{}------转码前:{}",name,valueStr);
        }
    }

}
