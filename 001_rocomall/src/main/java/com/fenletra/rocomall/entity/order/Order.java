/*
 * Models one checkout by a member, with its code, buyer, delivery mode, cash and points amounts,
 * payment flags and times, review state and lock flags. The related address, delivery record and
 * OrderItem list are held by reference and set from outside; nothing here loads, totals or
 * validates them. Every field uses a wrapper type, so an unset value is null rather than false or
 * 0, and unboxing such a getter's result throws NullPointerException.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.account.User;

import java.util.Date;
import java.util.List;

/**
 * 订单（一次下单），包含若干子订单 OrderItem
 */
public class Order extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 订单审核状态
     */
    public enum CheckState {
        /** 正常订单 */
        NORMAL,
        /** 异常订单（待审核） */
        EXCEPTION
    }

    /**
     * 订单编号
     */
    private String orderCode;

    /**
     * 下单会员
     */
    private User user;

    /**
     * 配送方式：true 为邀请（不发货，无需收货地址），false 为发货
     */
    private Boolean isInvite;

    /**
     * 收货地址id
     */
    private Long addressId;

    /**
     * 收货地址，按 addressId 读取后填入，不单独保存
     */
    private Address orderAddress;

    /**
     * 订单的收货信息，按订单id读取后填入
     */
    private OrderDelivery delivery;

    /**
     * 订单现金总额（商品金额加运费）
     */
    private Double cashAmt;

    /**
     * 运费
     */
    private Double deliverFee;

    /**
     * 订单使用的积分
     */
    private Integer cent;

    /**
     * 现金是否已支付
     */
    private Boolean cashPayed;

    /**
     * 积分是否已支付
     */
    private Boolean centPayed;

    /**
     * 现金支付方式（会员支付时传入的支付模式）
     */
    private String cashPayType;

    /**
     * 支付时间
     */
    private Date payedTime;

    /**
     * 下单时间
     */
    private Date createTime;

    /**
     * 买家留言
     */
    private String note;

    /**
     * 取消原因
     */
    private String cancelReason;

    /**
     * 是否已生成配送单
     */
    private Boolean distributed;

    /**
     * 异常订单是否被锁定
     */
    private Boolean locked;

    /**
     * 是否点击过锁定按钮；首次锁定时释放占用库存，之后一直为 true
     */
    private Boolean clickedLockBtn;

    /**
     * 审核状态：正常或异常
     */
    private CheckState checkState;

    /**
     * 子订单，按订单id读取后填入，不单独保存
     */
    private List<OrderItem> items;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * By JavaBeans naming, this getter exposes a property called isInvite; renaming it changes the
     * name seen by anything that maps properties through their getters.
     */
    public Boolean getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(Boolean isInvite) {
        this.isInvite = isInvite;
    }

    public Long getAddressId() {
        return addressId;
    }

    /**
     * Only the id is stored here. Setting it does not change orderAddress, and setOrderAddress
     * does not change this id, so the two can disagree until the caller aligns them.
     */
    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Address getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(Address orderAddress) {
        this.orderAddress = orderAddress;
    }

    public OrderDelivery getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderDelivery delivery) {
        this.delivery = delivery;
    }

    public Double getCashAmt() {
        return cashAmt;
    }

    /**
     * Nothing here checks that this value equals the goods amount plus deliverFee; whoever sets it
     * must keep that sum.
     */
    public void setCashAmt(Double cashAmt) {
        this.cashAmt = cashAmt;
    }

    public Double getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(Double deliverFee) {
        this.deliverFee = deliverFee;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Boolean getCashPayed() {
        return cashPayed;
    }

    /**
     * cashPayed and centPayed are independent flags, and neither setter touches payedTime.
     */
    public void setCashPayed(Boolean cashPayed) {
        this.cashPayed = cashPayed;
    }

    public Boolean getCentPayed() {
        return centPayed;
    }

    public void setCentPayed(Boolean centPayed) {
        this.centPayed = centPayed;
    }

    public String getCashPayType() {
        return cashPayType;
    }

    public void setCashPayType(String cashPayType) {
        this.cashPayType = cashPayType;
    }

    public Date getPayedTime() {
        return payedTime;
    }

    public void setPayedTime(Date payedTime) {
        this.payedTime = payedTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Boolean getDistributed() {
        return distributed;
    }

    public void setDistributed(Boolean distributed) {
        this.distributed = distributed;
    }

    public Boolean getLocked() {
        return locked;
    }

    /**
     * Setting locked does not touch clickedLockBtn. The lock can go back to false while
     * clickedLockBtn must, by its own rule, stay true, so code must never reset that flag.
     */
    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getClickedLockBtn() {
        return clickedLockBtn;
    }

    public void setClickedLockBtn(Boolean clickedLockBtn) {
        this.clickedLockBtn = clickedLockBtn;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    /**
     * Independent of the lock flags: nothing here ties CheckState.EXCEPTION to locked or
     * clickedLockBtn.
     */
    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    /**
     * The given list is stored as is, and getItems returns that same list, so adding to or
     * clearing it from either side changes the order's items.
     */
    public void setItems(List<OrderItem> items) {
        this.items = items;
    }
}
