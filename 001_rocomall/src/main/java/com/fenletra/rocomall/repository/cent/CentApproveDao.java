package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentApprove;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

/**
 * 积分审批
 */
@MyBatisRepository
public interface CentApproveDao extends CrudDao<CentApprove> {
    /**
     * 审批完成后根据申请id修改点米状态
     *
     * @param applyId
     */
    void batchInsertCentsOnAuditPassByApplyId(Long applyId);

    /**
     * 审批完成后根据申请id更新用户等级
     *
     * @param applyId
     */
    void batchIncreaseUserGrowthByApplyId(Long applyId);

    /**
     * 根据申请id获取积分申请明细信息
     *
     * @param applyId 积分申请id
     * @return 积分申请明细信息
     */
    List<CentApprove> findDetailInfoByApplyId(Long applyId);
}
