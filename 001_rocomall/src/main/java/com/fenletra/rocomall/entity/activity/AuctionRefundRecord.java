/*
 * Records one point refund for an auction activity: the activity and user, the points handled, the
 * refund's processing state, the win outcome and the entry it refers to. It also keeps the join
 * count and the largest point spend as they stood at refund time.
 */
package com.fenletra.rocomall.entity.activity;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;

/**
 * 拍卖活动退分记录
 */
public class AuctionRefundRecord extends IdEntity {


    private static final long serialVersionUID = 551707267441826803L;
    private Activity activity;
    private User user;
    private Integer cent;//处理的分数
    /**
     * Typed with ActivityRecord.Status, not AuctionActivityRecord.Status, so a status taken from
     * the linked activityRecord cannot be assigned here without mapping between the two enums.
     */
    private ActivityRecord.Status status;//退分的处理状态
    private HitStatus hitStatus;//中奖状态
    /**
     * Links the full entry object rather than its id, so the entry's deductStatus and point counts
     * can be reached from the refund.
     */
    private AuctionActivityRecord activityRecord; //参与的记录


    private Integer joinTimes;//退分时已经参与拍卖的次数
    private Integer maxCent;//退分时拍卖参与的消费最大分数



    /**
     * The win outcome of the entry; each constant has a fixed Chinese label read through getLabel,
     * and the label field is final.
     */
    public enum HitStatus {
        HIT("中奖"),
        LOST("未中奖"),
        EXPIRED("已超时");

        private final String label;

        HitStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    public HitStatus getHitStatus() {
        return hitStatus;
    }


    public void setHitStatus(HitStatus hitStatus) {
        this.hitStatus = hitStatus;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public ActivityRecord.Status getStatus() {
        return status;
    }

    public void setStatus(ActivityRecord.Status status) {
        this.status = status;
    }

    public AuctionActivityRecord getActivityRecord() {
        return activityRecord;
    }

    public void setActivityRecord(AuctionActivityRecord activityRecord) {
        this.activityRecord = activityRecord;
    }

    public Integer getJoinTimes() {
        return joinTimes;
    }

    public void setJoinTimes(Integer joinTimes) {
        this.joinTimes = joinTimes;
    }

    public Integer getMaxCent() {
        return maxCent;
    }

    public void setMaxCent(Integer maxCent) {
        this.maxCent = maxCent;
    }


}
