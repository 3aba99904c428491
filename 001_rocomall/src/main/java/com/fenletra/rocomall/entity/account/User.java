/*
 * Represents a site member: profile data, a bound mobile phone, a salted SHA-1 password hash with
 * its salt in hex, and a status. Alongside these sit three input values: a submitted mobile
 * number, a plain password and its confirmation. They are held separately from the stored hash,
 * salt and bound phone, and no method here converts or copies one into the other.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.enumconst.Gender;
import com.fenletra.rocomall.enumconst.SwitchStatus;

import java.util.Date;

/**
 * 网站会员
 */
public class User extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 登录名，注册时为手机号
     */
    private String username;

    private String name;

    private Gender gender;

    private String idCard;

    private Date birthday;

    /**
     * 绑定的手机号
     */
    private String mobilePhone;

    private String imgUrl;

    /**
     * 密码的SHA-1散列（十六进制）
     */
    private String password;

    /**
     * 散列用的盐（十六进制）
     */
    private String salt;

    private SwitchStatus status;

    /**
     * 注册、修改密码时提交的手机号，不入库
     */
    private String mobile;

    /**
     * 明文密码，不入库
     */
    private String plainPassword;

    /**
     * 重复密码，不入库
     */
    private String confirmPassword;

    public User() {
    }

    /**
     * Sets only the inherited id, leaving every other field null.
     */
    public User(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * The bound number; the separate mobile field holds a submitted number, and the two are read
     * and written independently.
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public SwitchStatus getStatus() {
        return status;
    }

    public void setStatus(SwitchStatus status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlainPassword() {
        return plainPassword;
    }

    /**
     * Only stores the text; nothing here hashes it, so password and salt stay unchanged until they
     * are set directly.
     */
    public void setPlainPassword(String plainPassword) {
        this.plainPassword = plainPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * Just stores the value; there is no check here that it equals plainPassword.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
