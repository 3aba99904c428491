/*
 * Describes one virtual goods item. It is either a card, with serial number, card number and
 * password, or a redeem code kept in passwd. It is linked to a sku by that sku's code string
 * rather than by reference. Each type and each status carries a Chinese display label, and
 * Type.valueOfName maps either a label or a constant name back to its type.
 */
package com.fenletra.rocomall.entity;

import java.util.Date;

/**
 * 虚拟商品（卡密或兑换码）
 */
public class VirtualProduct extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 虚拟商品类型
     */
    public enum Type {
        CARD_PWD("卡密"),
        EXCHANGE_CODE("兑换码");

        /**
         * Display text returned by getLabel and matched by valueOfName.
         */
        private final String label;

        private Type(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * 按名称找类型：名称可以是中文名（如“卡密”）或常量名（如 CARD_PWD），找不到时返回 null
         */
        public static Type valueOfName(String name) {
            // Null input returns null rather than throwing, the same result as an unknown name.
            if (name == null) {
                return null;
            }
            // Surrounding spaces are ignored, but matching is otherwise exact and case-sensitive:
            // " CARD_PWD " finds CARD_PWD, while card_pwd returns null.
            String trimmed = name.trim();
            for (Type type : values()) {
                // Each constant is tested against both its label and its name, so either form
                // works; the first match in declaration order is returned.
                if (type.label.equals(trimmed) || type.name().equals(trimmed)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 虚拟商品状态
     */
    public enum Status {
        UNUSED("未使用"),
        USED("已使用"),
        CANCEL("已作废");

        private final String label;

        private Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 对应的 sku 编码
     */
    private String skuCode;

    /**
     * 类型
     */
    private Type type;

    /**
     * 序列号（卡密类型）
     */
    private String serialNo;

    /**
     * 卡号（卡密类型）
     */
    private String cardno;

    /**
     * 密码（卡密类型）或兑换码
     */
    private String passwd;

    /**
     * 有效期至
     */
    private Date expired;

    /**
     * 状态
     */
    private Status status;

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public Date getExpired() {
        return expired;
    }

    public void setExpired(Date expired) {
        this.expired = expired;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
