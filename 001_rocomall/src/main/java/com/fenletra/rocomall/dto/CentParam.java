/*
 * Mutable bean that carries the common inputs for deducting or refunding points: member id, point
 * amount, related business id and a consumption type code.
 */
package com.fenletra.rocomall.dto;

/**
 * 积分扣减、退还的公共参数
 */
public class CentParam {

    /**
     * 会员id
     */
    private Long userId;

    /**
     * 积分数
     */
    private Integer cent;

    /**
     * 关联的业务id（如订单id）
     */
    private Long entityId;

    /**
     * 积分消费类型编码
     */
    private String consumeTypeCode;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * The amount is a boxed Integer, so an unset value reads as null, not 0, and unboxing it
     * without a check throws.
     */
    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getConsumeTypeCode() {
        return consumeTypeCode;
    }

    public void setConsumeTypeCode(String consumeTypeCode) {
        this.consumeTypeCode = consumeTypeCode;
    }
}
