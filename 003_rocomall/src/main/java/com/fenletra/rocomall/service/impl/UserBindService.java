/*
 * Links a mall user to an account on an external platform and answers lookups over those links,
 * each lookup a direct UserBindDao call. bindUser checks both directions before inserting: the
 * platform account must not already map to a user, and the user must not already hold an account
 * on that platform. Every outcome of bindUser comes back as a StatusDto.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.UserBind;
import com.fenletra.rocomall.repository.account.UserBindDao;
import com.fenletra.rocomall.service.IUserBindService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class UserBindService extends CrudService<UserBindDao, UserBind> implements IUserBindService {
    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public StatusDto<String> bindUser(UserBind userBind) {
        // A null userBind, ouid, platform or user id all end in the same "invalid parameters"
        // failure at the bottom.
        if (userBind != null && userBind.getOuid() != null && userBind.getPlatForm() != null && userBind.getUserId() != null) {
            // A non-null user id for this platform code and ouid means the outside account is
            // already taken.
            Long boundedUserId = this.getBindUserIdByPlatformCodeAndOuid(userBind.getPlatForm().getCode(), userBind.getOuid());
            if (boundedUserId != null) {
                return StatusDto.buildFailureStatusDto(userBind.getPlatForm().getCode() + "的账户已经绑定过积分平台用户");
            }
            String boundedOuid = this.getBindOuidByPlatformCodeAndUserId(userBind.getPlatForm().getCode(), userBind.getUserId());
            // Spring's StringUtils.isEmpty counts both null and an empty string as no existing
            // binding.
            if (!StringUtils.isEmpty(boundedOuid)) {
                return StatusDto.buildFailureStatusDto("您已有其它账号绑定到积分平台");
            }

            // An insert failure is caught and returned as a failure result instead of an
            // exception, so the caller gets a StatusDto here too.
            try {
                entityDao.insert(userBind);
                return StatusDto.buildSuccessStatusDto("账户绑定成功!");
            } catch (Exception e) {
                return StatusDto.buildFailureStatusDto("绑定失败，服务器内部错误，请联系管理员。");
            }
        }
        return StatusDto.buildFailureStatusDto("绑定参数不合法");
    }

    @Override
    public boolean isBoundUserId(String platformCode, String ouid) {
        // Runs the same DAO query as getBindUserIdByPlatformCodeAndOuid and reports only whether
        // it found a user id.
        return entityDao.getBindUserIdByPlatformCodeAndOuid(platformCode, ouid) != null;
    }

    @Override
    public List<UserBind> findBoundOpenedPlatformByUserId(Long userId) {
        return entityDao.findBoundOpenedPlatformByUserId(userId);
    }

    @Override
    public Long getBindUserIdByPlatformCodeAndOuid(String platformCode, String ouid) {
        return entityDao.getBindUserIdByPlatformCodeAndOuid(platformCode, ouid);
    }

    @Override
    public Long getBindUserIdByPlatformIdAndOuid(Long platformId, String ouid) {
        return entityDao.getBindUserIdByPlatformIdAndOuid(platformId, ouid);
    }

    @Override
    public String getBindOuidByPlatformCodeAndUserId(String platformCode, Long userId) {
        return entityDao.getBindOuidByPlatformCodeAndUserId(platformCode, userId);
    }

    @Override
    public int countBoundedPlatformsByUserId(Long userId) {
        return entityDao.countBoundedPlatformsByUserId(userId);
    }
}
