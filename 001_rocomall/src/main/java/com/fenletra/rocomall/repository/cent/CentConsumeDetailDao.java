package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentConsumeDetail;
import com.fenletra.rocomall.entity.cent.CentConsumeRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 点米消耗记录明细。详细描述点米流动
 */
@MyBatisRepository
public interface CentConsumeDetailDao extends CrudDao<CentConsumeDetail> {
    /**
     * 根据点米消耗记录ID查询点米明细
     *
     * @param id 点米消耗记录id
     * @return
     */
    List<CentConsumeDetail> findCentConsumeDetailByRecordId(Long id);

    /**
     * @param id              点米id
     * @param refundIncrement 退款增加点米数量
     */
    public void incrRefundAmt(@Param("id") Long id, @Param("refundIncrement") Integer refundIncrement);

    /**
     * 更新点米的退款金额
     *
     * @param ids 要更新退款金额的点米id
     */
    void updateAuctionRefundAmtByIdIn(List<Long> ids);

    /**
     * 查询可以退款的点米明细，按到期日降序
     *
     * @param id
     * @return
     */
    List<CentConsumeDetail> findCanRefundConsumeDetailByRcrdIdOrderByExpireDateDesc(Long id);

    /**
     * 查询需要退款的点米。
     *
     * @param record
     * @return 需要退款的点米。
     */
    List<CentConsumeDetail> findAuctionRefundCents(CentConsumeRecord record);

    /**
     * 根据 centId 查询 点米消耗记录及明细
     *
     * @param centId 点米ID
     * @return 点米消耗记录及明细
     */
    List<CentConsumeDetail> findCentConsumeRecordAndDetailByCentId(Long centId);

    /**
     * 批量新增点米消费明细
     *
     * @param entities
     */
    public void insert(List<CentConsumeDetail> entities);
}
