package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentApplyDetail;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

/**
 * 积分申请明细
 */
@MyBatisRepository
public interface CentApplyDetailDao extends CrudDao<CentApplyDetail> {
    /**
     * 根据申请id获取积分申请明细信息
     *
     * @param applyId 积分申请id
     * @return 积分申请明细信息
     */
    List<CentApplyDetail> findCentDetailInfoByApplyId(Long applyId);

    /**
     * 根据申请id删除所有积分申请明细信息
     *
     * @param applyId 积分申请id
     * @return 删除条数
     */
    int deleteByApplyId(Long applyId);

    /**
     * 批量插入积分申请明细
     *
     * @param entities 积分申请明细
     */
    void insert(List<CentApplyDetail> entities);

    /**
     * 根据积分批次过滤出 待审批和审批通过的点米的积分 code
     *
     * @param batch 积分批次
     * @return 点米 code 列表
     */
    List<String> queryCentCodeByBatch(String batch);
}
