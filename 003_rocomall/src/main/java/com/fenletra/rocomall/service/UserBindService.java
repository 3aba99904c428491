/*
 * Links an internal user id to an external platform account (ouid) and answers lookups about those
 * links, delegating to UserBindDao through the inherited entityDao. bindUser is the only write. It
 * validates the input and refuses the bind if the platform account already maps to a user, or if
 * the user already has an ouid on that platform. Otherwise it inserts the link, and it reports
 * each outcome as a StatusDto rather than throwing.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.UserBind;
import com.fenletra.rocomall.repository.account.UserBindDao;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class UserBindService extends CrudService<UserBindDao, UserBind> implements IUserBindService {

    /**
     * 绑定
     *
     * 先查找是否已绑定积分平台用户,已绑定则直接返回已经绑定过平台用户提示.
     * 如果没有绑定则直接插入.
     *
     * @return StatusDto<String>
     */
    @Override
    @Transactional(isolation= Isolation.READ_COMMITTED, propagation= Propagation.REQUIRED)
    public StatusDto<String> bindUser(UserBind userBind) {
        // Any missing field fails at once. The platform code used by both duplicate checks comes
        // from getPlatForm().getCode().
        if (userBind == null || userBind.getOuid() == null || userBind.getPlatForm()==null || userBind.getUserId() == null) {
            return StatusDto.buildFailureStatusDto("绑定参数不合法");
        }


        // There is one check per direction, run in this order: first whether the platform account
        // is already taken, then whether this user is already bound on the platform. Together they
        // refuse a bind that would give an ouid two users or a user two ouids on one platform.
        Long boundedUserId = getBindUserIdByPlatformCodeAndOuid(userBind.getPlatForm().getCode(), userBind.getOuid());
        if (boundedUserId != null) {
            return StatusDto.buildFailureStatusDto(userBind.getPlatForm().getCode() + "的账户已经绑定过积分平台用户");
        }

        String boundedOuid =  getBindOuidByPlatformCodeAndUserId(userBind.getPlatForm().getCode(), userBind.getUserId());
        // An empty ouid string counts as unbound, the same as null.
        if (!StringUtils.isEmpty(boundedOuid) ) {
            return StatusDto.buildFailureStatusDto("您已有其它账号绑定到积分平台");
        }

        // An exception from the insert is caught here and returned as a failure status instead of
        // propagating.
        try {
            entityDao.insert(userBind);
            return StatusDto.buildSuccessStatusDto("账户绑定成功!");
        } catch (Exception e) {
            return StatusDto.buildFailureStatusDto("绑定失败，服务器内部错误，请联系管理员。");
        }
    }

    @Override
    public boolean isBoundUserId(String platformCode, String ouid) {
        // Returns true when the DAO finds a user id for this platform code and ouid.
        return entityDao.getBindUserIdByPlatformCodeAndOuid(platformCode, ouid) !=null;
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
