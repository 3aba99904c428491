/*
 * Models one product line of an order: its code, owning Order, buyer, SKU with its name and
 * attributes, supplier, type, unit cash and points prices, quantity, shipping data and two
 * separate states. Status is the state a member sees and AdmStatus the back-office state. The two
 * enums share some constant names but are distinct types, and nothing here keeps them in step. The
 * nested enums also supply display labels, order-type codes and the action names written to the
 * operation log. userCanSeeStatus fixes which states a member's list may show.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.Supplier;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.entity.dict.express.DictExpress;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 子订单（订单中的一个商品项）
 */
public class OrderItem extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 子订单状态（会员看到的状态）
     */
    public enum Status {
        /**
         * Each constant carries a display label that getLabel returns, while name() returns the
         * constant name; stored values and display text should not be compared with each other.
         */
        NOT_PAID("待付款"),
        PAID("已付款"),
        DEALED("已处理"),
        SENDING("已发货"),
        RECEIVING("待收货"),
        APPRAISING("待评价"),
        FINISH("已完成"),
        CANCELED("已取消"),
        /**
         * DELETED is the only Status left out of userCanSeeStatus. A new constant added here stays
         * hidden from members until it is also listed there.
         */
        DELETED("已删除"),
        EXCHANGING("换货中"),
        EXCHANGED("换货完成"),
        REFUNDING("退货中"),
        REFUNDED("退货完成");

        private final String label;

        private Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 子订单的后台处理状态
     */
    public enum AdmStatus {
        /**
         * Separate from Status even where the names match: AdmStatus.PAID and Status.PAID are
         * different values, and setting one never changes the other.
         */
        NOT_PAID("待付款"),
        PAID("已付款"),
        EXCEPTION("异常"),
        LOCKED("已锁定"),
        DISTRIBUTION_WAIT_OUT("配送待出库"),
        DISTRIBUTION_OUTED("配送已出库"),
        FINISH("已完成"),
        CANCELED("已取消");

        private final String label;

        private AdmStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 订单类型；code 同时是积分消费类型的编码
     */
    public enum OrderType {
        /**
         * This is the only order type. Its constant name is lowercase, so name() and valueOf use
         * "common", while getCode returns "01".
         */
        common("01", "普通订单");

        private final String code;

        private final String label;

        private OrderType(String code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 子订单操作，name 为操作日志里记录的操作名称
     */
    public enum OrderAction {
        MANUAL_DEAL("手动处理"),
        BATCH_DEAL("批量处理"),
        MANUAL_SEND("手动发货"),
        BATCH_SEND("批量发货"),
        CANCEL("取消订单"),
        RECEIVE("确认收货"),
        EXCHANGE("换货"),
        COMPLETE_EXCHANGE("换货完成"),
        REFUND("退货"),
        COMPLETE_REFUND("退货完成");

        /**
         * getName returns this label, not the constant name: MANUAL_DEAL.getName() gives the log
         * text, whereas name() gives "MANUAL_DEAL".
         */
        private final String name;

        private OrderAction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 后台订单列表的分组查询条件，原样交给查询语句
     */
    public enum Group {
    }

    /**
     * 会员可以看到的子订单状态（已删除的不显示）
     */
    public static final List<Status> userCanSeeStatus = Collections.unmodifiableList(Arrays.asList(
            Status.NOT_PAID, Status.PAID, Status.DEALED, Status.SENDING, Status.RECEIVING,
            Status.APPRAISING, Status.FINISH, Status.CANCELED, Status.EXCHANGING, Status.EXCHANGED,
            Status.REFUNDING, Status.REFUNDED));

    /**
     * 子订单编号
     */
    private String orderCode;

    /**
     * 所属订单
     */
    private Order order;

    /**
     * 下单会员
     */
    private User user;

    /**
     * 购买的商品
     */
    private Sku sku;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品属性（属性1到属性3，以空格分隔）
     */
    private String attributes;

    /**
     * 供应商
     */
    private Supplier supplier;

    /**
     * 订单类型
     */
    private OrderType orderType;

    /**
     * 单价（现金）
     */
    private Double price;

    /**
     * 单价（积分）
     */
    private Integer cent;

    /**
     * 购买数量
     */
    private Integer quantity;

    /**
     * 子订单状态
     */
    private Status status;

    /**
     * 后台处理状态
     */
    private AdmStatus admStatus;

    /**
     * 快递公司
     */
    private DictExpress express;

    /**
     * 运单号
     */
    private String transportNo;

    /**
     * 发货仓库
     */
    private DictWarehouse wareHouse;

    /**
     * 下单时间
     */
    private Date createTime;

    /**
     * Leaves every field null, including the inherited id and both states.
     */
    public OrderItem() {
    }

    /**
     * 只带id的子订单，用于按id更新或关联
     */
    public OrderItem(Long id) {
        // Only the inherited id is set; all other fields, both states included, stay null.
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Sets only this side of the link. The Order's item list is not updated, so the caller must
     * set both sides.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        // Stored apart from order.getUser(); nothing checks that the two refer to the same member.
        this.user = user;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        // price and cent are per unit, and no line total is stored here. For example, price 12.5
        // with quantity 3 must be computed elsewhere as 37.5.
        this.price = price;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public AdmStatus getAdmStatus() {
        return admStatus;
    }

    public void setAdmStatus(AdmStatus admStatus) {
        this.admStatus = admStatus;
    }

    public DictExpress getExpress() {
        return express;
    }

    public void setExpress(DictExpress express) {
        // express and transportNo here are independent of the fields with the same names on
        // DistributionOrder; writing one does not update the other.
        this.express = express;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public DictWarehouse getWareHouse() {
        return wareHouse;
    }

    public void setWareHouse(DictWarehouse wareHouse) {
        this.wareHouse = wareHouse;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
