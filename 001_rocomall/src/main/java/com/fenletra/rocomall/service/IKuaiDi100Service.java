package com.fenletra.rocomall.service;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Kuaidi100实时查询物流信息
 *
 */
@Service
public interface IKuaiDi100Service {
    /**
     * 通过快递公司代码和订单号查询实时物流信息
     * @param company
     * @param number
     * @return
     */
    Map<String, Object> search(String company, String number);
}
