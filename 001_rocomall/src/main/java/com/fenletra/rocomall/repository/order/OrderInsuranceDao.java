/*
 * Persistence contract for order insurance records, with a single-result lookup by order code and
 * a list lookup by mobile number, which can return several records.
 */
package com.fenletra.rocomall.repository.order;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.order.OrderInsurance;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

@MyBatisRepository
public interface OrderInsuranceDao extends CrudDao<OrderInsurance> {
    /**
     * 根据订单号查询订单保单信息
     * @param orderCode
     * @return
     */
    public OrderInsurance getByOrderCode(String orderCode);

    /**
     * 根据手机号查询订单保单信息
     * @param mobile
     * @return
     */
    public List<OrderInsurance> getByMobile(String mobile);
}
