/*
 * Holds the recipient and the address tied to an order through orderId, with the address split
 * into province, city, county and a detail part; getAddrPrefix joins the three region parts into
 * one string.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 订单的收货信息
 */
public class OrderDelivery extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 收货人
     */
    private String recipient;

    /**
     * 收货人电话
     */
    private String recipientPhone;

    /**
     * 邮政编码
     */
    private String postcode;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 详细地址（省市区之后的部分）
     */
    private String addrDetail;

    public Long getOrderId() {
        return orderId;
    }

    /**
     * Only the id is kept here, not an Order reference.
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    /**
     * 地址前缀：省、市、区县依次相连，空的部分略过
     */
    public String getAddrPrefix() {
        // Parts are joined in province, city, county order with no separator; a null part is
        // skipped and an empty one adds nothing. For province "A", city null and county "C" the
        // result is "AC". With all three parts null the result is the empty string, never null.
        // addrDetail is not part of the result, so a full address is this prefix followed by
        // addrDetail.
        StringBuilder prefix = new StringBuilder();
        for (String part : new String[] {province, city, county}) {
            if (part != null) {
                prefix.append(part);
            }
        }
        return prefix.toString();
    }
}
