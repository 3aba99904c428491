/*
 * Payment log storage over CrudDao, with lookups by platform order id or bank order id, each
 * paired with the gateway BankType.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.BankPaylog;
import com.fenletra.rocomall.enumconst.BankType;

import org.apache.ibatis.annotations.Param;

/**
 * 支付日志Dao
 */
@MyBatisRepository
public interface BankPayLogDao extends CrudDao<BankPaylog> {

    /**
     * 根据平台订单号和网关支付类型获取支付日志
     *
     * @param selfOrderId 平台的orderId
     * @param bankType    网关支付类型
     * @return BankPaylog对象
     */
    BankPaylog findBySelfOrderIdAndBankType(@Param("selfOrderid") String selfOrderId, @Param("bankType") BankType bankType);


    BankPaylog findByBankOrderIdAndBankType(@Param("bankOrderId") String bankOrderId, @Param("bankType") BankType bankType);

    int countPaySuccess(long userId);

    /**
     * Takes the same bankOrderId and bankType pair as findByBankOrderIdAndBankType, so a log found
     * that way can be updated with the same arguments.
     */
    void updateStatusToSuccess(@Param("bankOrderId") String bankOrderId, @Param("bankType") BankType bankType);

    void updateStatusToFail(@Param("bankOrderId") String bankOrderId, @Param("bankType") BankType bankType);
}
