/*
 * Product review entity that links a product, the reviewing user and the order item being
 * reviewed. It holds the review text, a rating, a display flag and a creation time.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.Date;

/**
 * 商品评论
 */
public class ProdComment extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 是否显示
     */
    public enum Show {
        /**
         * Two visibility values; the show field is null until one of them is set.
         */
        DISPLAY, HIDE
    }

    private Product product;

    private User user;

    /**
     * 评论的子订单
     */
    private OrderItem orderItem;

    private String content;

    /**
     * 评分
     */
    private Integer level;

    private Show show;

    private Date createTime;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The rating is a boxed Integer with no range check here, so any value, or null, is stored as
     * given.
     */
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the caller's Date object itself, so changing that object later changes this comment's
     * time.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
