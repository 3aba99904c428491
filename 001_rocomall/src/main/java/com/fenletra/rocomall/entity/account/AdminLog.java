/*
 * Records one administrator action on one object as four values: who acted, the kind of object,
 * its id and the action taken. PRODUCT is the only object type. The actions cover creating,
 * editing and discarding, submitting for audit and its outcome, and listing and delisting.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 后台管理员操作日志
 */
public class AdminLog extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 被操作对象的类型
     */
    public enum ObjectType {
        /** 商品 */
        PRODUCT
    }

    /**
     * 操作
     */
    public enum Action {
        /** 新建 */
        NEW,
        /** 编辑 */
        EDIT,
        /** 作废 */
        DISCARD,
        /** 提交审核 */
        SUBMIT_AUDIT,
        /** 审核不通过 */
        AUDIT_REFUSE,
        /** 审核通过 */
        AUDIT_OK,
        /** 上架 */
        LIST,
        /** 下架 */
        DELIST
    }

    /**
     * 操作的管理员id
     */
    private Long userId;

    /**
     * 被操作对象的类型
     */
    private ObjectType objectType;

    /**
     * 被操作对象的id
     */
    private Long objectId;

    /**
     * 操作
     */
    private Action action;

    /**
     * The no-argument constructor leaves every field null, for code that fills the entry through
     * setters.
     */
    public AdminLog() {
    }

    /**
     * Sets all four fields at once; none is checked, so a null action or object id is stored as
     * given.
     */
    public AdminLog(Long userId, ObjectType objectType, Long objectId, Action action) {
        this.userId = userId;
        this.objectType = objectType;
        this.objectId = objectId;
        this.action = action;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
