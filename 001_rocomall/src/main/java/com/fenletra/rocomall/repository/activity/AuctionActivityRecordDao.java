/*
 * Declares persistence for auction bids and the refund records that follow them. The bid queries
 * return the top offers, the last record of an activity or of a user, offer counts and the maximum
 * price. On the refund side, records are inserted in bulk, fetched in batches, updated in status
 * and listed per user.
 */
package com.fenletra.rocomall.repository.activity;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.activity.AuctionActivityRecord;
import com.fenletra.rocomall.entity.activity.AuctionRefundRecord;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 拍卖活动参与记录数据访问层
 */
@MyBatisRepository
public interface AuctionActivityRecordDao extends CrudDao<AuctionActivityRecord> {
    /**
     * 查询拍卖活动的最高出价的N条参与记录
     *
     * @param activityId 活动ID
     * @param topNum 前多少名
     * @return
     */
    public List<AuctionActivityRecord> findAuctionTopN(@Param("activityId") Long activityId, @Param("topNum") Integer topNum);

    /**
     * 查询用户拍卖活动参与记录列表
     *
     * @param searchParams Map参数,意义同Spring Data
     * @return
     */
    @Override
    public List<AuctionActivityRecord> search(Map<String, Object> searchParams);

    /**
     * 查询拍卖活动最后一条参与记录
     *
     * @param activityId
     * @return
     */
    public AuctionActivityRecord searchLastRecordByActivityId(@Param("activityId") Long activityId);

    /**
     * 查询用户在拍卖活动中的最后一条参与记录
     *
     * @param userId     用户ID
     * @param activityId 活动ID
     * @return
     */
    public AuctionActivityRecord findLastRecordByActivityIdAndUserId(@Param("userId") Long userId, @Param("activityId") Long activityId);

    /**
     * 查询拍卖活动可用叫价次数总和
     *
     * @param userId     用户ID
     * @param activityId 活动ID
     * @return
     */
    public int findOfferNumByActivityIdAndUserId(@Param("userId") Long userId, @Param("activityId") Long activityId);

    /**
     * Takes the activity id and the ids of the top-N users; both bind by name for the mapped batch
     * insert.
     */
    public void batchInsertUnHitRefundRecords(@Param("activityId") Long activityId, @Param("topnUserIdList") List<Long> topnUserIdList);

    /**
     * Inserts a caller-built list of refund records in one call, unlike the method above, which
     * takes only ids.
     */
    public void batchInsertHitRefundRecords(List<AuctionRefundRecord> refundRecords);

    /**
     * The limit argument binds under fetchSize, which sets how many refund records one call may
     * return.
     */
    public List<AuctionRefundRecord> findAuctionRefundRecords(@Param("fetchSize") Integer limit);

    /**
     * Writes the status carried by the given refund record back to its stored row.
     */
    public void updateRefundRecordStatus(AuctionRefundRecord refundRecord);

    /**
     * 找到本次竞价的最高价格
     * @param activityId
     * @return
     */
    public int findMaxCent(@Param("activityId") Long activityId);

    /**
     * Lists the refund records of one user, with the id bound as userId.
     */
    public List<AuctionRefundRecord> queryAuctionRecordsByUserId(@Param("userId") Long userId);

}
