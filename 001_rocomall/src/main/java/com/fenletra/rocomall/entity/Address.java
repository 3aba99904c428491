/*
 * Shipping address entity owned by a user. It holds the consignee, region, street address, postal
 * code, mobile number and a default flag, and takes its id from IdEntity.
 */
package com.fenletra.rocomall.entity;

import com.fenletra.rocomall.entity.account.User;

/**
 * 用户收货地址
 */
public class Address extends IdEntity {

    /**
     * Fixed serial version for this Serializable entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 所属用户
     */
    private User user;

    /**
     * 收货人
     */
    private String consignee;

    /**
     * 省市区
     */
    private String province;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 邮编
     */
    private String zipcode;

    /**
     * 收货人手机号
     */
    private String mobile;

    /**
     * 是否默认地址
     */
    private Boolean isDefault;

    /**
     * Holds a whole User object rather than a user id, so whoever loads the address decides
     * whether the user is filled in.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The getter is named getIsDefault for the Boolean field, so bean tools see the property as
     * "isDefault". A null value means the flag was never set.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
