/*
 * Dictionary entry for a partner platform, identified by a string code.
 */
package com.fenletra.rocomall.entity.dict;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 合作平台字典
 */
public class DictPlatform extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 积分平台（本平台）
     */
    public static final DictPlatform CENT_PLATFORM = new DictPlatform("cent");

    /**
     * 平台编码
     */
    private String code;

    public DictPlatform() {
    }

    public DictPlatform(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * CENT_PLATFORM is one shared object, so calling this on it changes the code every user of
     * that constant sees.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
