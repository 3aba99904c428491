package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Address;

import java.util.List;

/**
 * 用户地址信息Service
 *
 */
public interface IAddressService extends IBaseService<Address> {
    /**
     * 根据用户ID查询用户地址信息列表
     *
     * @param userId
     * @return
     */
    List<Address> findByUserId(Long userId);

    /**
     * 设置默认地址
     *
     * @param userId
     * @param addressId 地址id
     * @return
     */
    boolean setDefault(Long userId, Long addressId);

}
