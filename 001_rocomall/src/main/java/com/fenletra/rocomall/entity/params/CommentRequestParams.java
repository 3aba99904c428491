/*
 * Carries a member's comment request: who posts it, the order it belongs to, the text and a
 * rating. No validation happens here.
 */
package com.fenletra.rocomall.entity.params;

/**
 * 会员发表商品评论的请求参数
 */
public class CommentRequestParams {

    private Long userId;

    /**
     * 评论的订单
     */
    private Long orderId;

    private String content;

    /**
     * 评分
     */
    private Integer level;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * The rating range is not checked here; any Integer, or null, is accepted.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }
}
