/*
 * Records one points deduction or refund for a member. It is identified by a serial number and
 * tied to a consume type, a platform, a related business entity id and a time, with a list of
 * CentConsumeDetail entries. The consume type and platform are dictionary objects;
 * DictCentConsumeType.REFUND_CONSUME_TYPE and DictPlatform.CENT_PLATFORM supply ready-made
 * instances of them.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.dict.DictCentConsumeType;
import com.fenletra.rocomall.entity.dict.DictPlatform;

import java.util.Date;
import java.util.List;

/**
 * 积分（点米）消费记录，一次扣减或退还积分对应一条记录
 */
public class CentConsumeRecord extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 记录状态
     */
    public enum Status {
        /** 消费 */
        CONSUME,
        /** 退款 */
        REFUND
    }

    /**
     * 流水号
     */
    private String snNum;

    /**
     * 消费会员
     */
    private User user;

    /**
     * 消费类型
     */
    private DictCentConsumeType consumeType;

    /**
     * 消费平台
     */
    private DictPlatform platform;

    /**
     * 关联业务实体id（如子订单id）
     */
    private Long entityId;

    /**
     * 消费的积分数，退款为负数
     */
    private Integer consumeCent;

    /**
     * 状态
     */
    private Status status;

    /**
     * 消费时间
     */
    private Date dateline;

    /**
     * 消费明细
     */
    private List<CentConsumeDetail> centDetails;

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DictCentConsumeType getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(DictCentConsumeType consumeType) {
        this.consumeType = consumeType;
    }

    public DictPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(DictPlatform platform) {
        this.platform = platform;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Integer getConsumeCent() {
        return consumeCent;
    }

    /**
     * Takes the value as is; nothing ties its sign to status, so for a 50-point refund the caller
     * passes -50 and sets Status.REFUND separately.
     */
    public void setConsumeCent(Integer consumeCent) {
        this.consumeCent = consumeCent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getDateline() {
        return dateline;
    }

    public void setDateline(Date dateline) {
        // Date is mutable and is stored and returned by reference, so changing the returned Date
        // changes this record.
        this.dateline = dateline;
    }

    public List<CentConsumeDetail> getCentDetails() {
        return centDetails;
    }

    /**
     * Keeps the caller's list reference, so a later change to that list shows through
     * getCentDetails.
     */
    public void setCentDetails(List<CentConsumeDetail> centDetails) {
        this.centDetails = centDetails;
    }
}
