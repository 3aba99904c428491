/*
 * Member account service offering lookups by username or mobile number, plus registration that
 * reports its outcome through a StatusDto.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.User;

/**
 * 网站会员Service
 *
 */
public interface IUserService extends IBaseService<User> {

    User getUserByUsername(String username);

    /**
     * 根据手机号获取用户数据
     *
     * @param mobile
     * @return
     */
    User getByMobile(String mobile);

    /**
     * This takes the same username argument as getUserByUsername; check the implementation for how
     * the two lookups differ.
     */
    User getByUsername(String username);

    /**
     * 用户注册
     *
     * @param user
     * @return
     */
    StatusDto register(User user);

}
