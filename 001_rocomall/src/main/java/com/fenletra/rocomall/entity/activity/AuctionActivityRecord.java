/*
 * Records one user's entry in an auction activity: the activity and user objects, the points
 * consumed and gained that time, the result of the point deduction and when the user joined.
 */
package com.fenletra.rocomall.entity.activity;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;

import java.util.Date;

public class AuctionActivityRecord extends IdEntity {

    private static final long serialVersionUID = 702175859966492005L;

    /**
     * Each constant carries a Chinese display label that is set at construction and read through
     * getLabel; there is no setter, so the shown code never changes a label.
     */
    public enum Status {
        INIT("初始化(还没有发生过退分行为)"), //初始化(还没有发生过退分行为)
        SUCCESS("成功"),
        FAILURE("失败");

        private String label;

        Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    private Activity activity;
    private User user;//参与人
    /**
     * Boxed Integers, so both counts may be null until set.
     */
    private Integer newCent; //参与者当次消耗积分数
    private Integer incrCent;//参与者当次增长积分数
    /**
     * Uses this class's own Status enum, so INIT means no point refund has happened yet for this
     * entry.
     */
    private Status deductStatus;//扣减积分是否成功
    private Date joinDateline;//参与时间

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

    public Integer getNewCent() {
        return newCent;
    }

    public void setNewCent(Integer newCent) {
        this.newCent = newCent;
    }

    public Integer getIncrCent() {
        return incrCent;
    }

    public void setIncrCent(Integer incrCent) {
        this.incrCent = incrCent;
    }

    public Status getDeductStatus() {
        return deductStatus;
    }

    public void setDeductStatus(Status deductStatus) {
        this.deductStatus = deductStatus;
    }

    public Date getJoinDateline() {
        return joinDateline;
    }

    public void setJoinDateline(Date joinDateline) {
        this.joinDateline = joinDateline;
    }


}
