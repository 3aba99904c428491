/*
 * Dictionary entry for a points consume type, identified by a string code.
 */
package com.fenletra.rocomall.entity.dict;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 积分消费类型字典
 */
public class DictCentConsumeType extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 退款（退积分）消费类型
     */
    public static final DictCentConsumeType REFUND_CONSUME_TYPE = new DictCentConsumeType("refund");

    /**
     * 消费类型编码
     */
    private String code;

    public DictCentConsumeType() {
    }

    public DictCentConsumeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * REFUND_CONSUME_TYPE is one shared object, so calling this on it changes the code every user
     * of that constant sees.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
