package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.UserBind;

import java.util.List;

/**
 * 第三方同步用户和本地用户绑定用户
 *
 */
public interface IUserBindService extends IBaseService<UserBind> {
    /**
     * 用户绑定
     *
     * @param userBind
     * @return
     */
    StatusDto<String> bindUser(UserBind userBind);

    /**
     * Looks up by platform code and the third-party user id, not the local user id. True means
     * that external account already has a binding.
     */
    boolean isBoundUserId(String platformCode, String platformUserId);

    /**
     * 根据本地用户ID返回绑定用户信息
     *
     * @param userId
     * @return
     */
    List<UserBind> findBoundOpenedPlatformByUserId(Long userId);

    /**
     * 根据第三方平台代号(platformCode)与用户唯一Id (openId)获取绑定后的本地用户ID
     *
     * @param platformCode
     * @param openId
     * @return
     */
    Long getBindUserIdByPlatformCodeAndOuid(String platformCode, String openId);

    /**
     * 根据第三方平台ID与用户唯一Id (openId)获取绑定后的本地用户ID
     *
     * @param platformId
     * @param openId
     * @return
     */
    Long getBindUserIdByPlatformIdAndOuid(Long platformId, String openId);

    /**
     * 获取用户绑定的第三方平台唯一用户ID
     *
     * @param platformCode
     * @param userId
     * @return
     */
    String getBindOuidByPlatformCodeAndUserId(String platformCode, Long userId);

    /**
     * Counts the platforms bound to one local user. The return is a primitive int, so a user with
     * no bindings yields 0, never null.
     */
    int countBoundedPlatformsByUserId(Long userId);

}
