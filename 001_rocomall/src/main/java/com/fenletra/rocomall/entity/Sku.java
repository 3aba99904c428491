/*
 * Represents one sellable variant of a product: up to three attribute values, cash, points and
 * mixed cash-plus-points prices together with the values before a price change, a computed
 * available stock and its own images. Two derived values build on these fields. getProductFullName
 * joins the product name with the non-blank attributes, and getPreviewImagePath falls back from
 * the sku's images to the product's. Both read the product reference for product data; with no
 * product set they still work, using only the sku's own data.
 */
package com.fenletra.rocomall.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 库存单位（商品的一个规格）
 */
public class Sku extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * sku 状态
     */
    public enum Status {
        /** 可用 */
        ENABLED,
        /** 停用 */
        DISABLED
    }

    /**
     * sku 编码
     */
    private String code;

    /**
     * sku 名称，新建时取商品全称
     */
    private String name;

    /**
     * 所属商品
     */
    private Product product;

    /**
     * sku 状态
     */
    private Status status;

    /**
     * 属性1
     */
    private String attribute1;

    /**
     * 属性2
     */
    private String attribute2;

    /**
     * 属性3
     */
    private String attribute3;

    /**
     * 现金价
     */
    private Double cashAmt;

    /**
     * 积分价
     */
    private Integer cent;

    /**
     * 组合支付的现金部分
     */
    private Double mergeCashAmt;

    /**
     * 组合支付的积分部分
     */
    private Double mergeCent;

    /**
     * 改价前的现金价
     */
    private Double origCashAmt;

    /**
     * 改价前的积分价
     */
    private Integer origCent;

    /**
     * 改价前组合支付的现金部分
     */
    private Double origMergeCashAmt;

    /**
     * 改价前组合支付的积分部分
     */
    private Double origMergeCent;

    /**
     * 可售库存（库存减去占用库存），由查询算出
     */
    private Integer availableStockQuantity;

    /**
     * 是否在列表中显示
     */
    private Boolean displayInlist;

    /**
     * sku 图
     */
    private List<ProductImage> productImages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public Double getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(Double cashAmt) {
        this.cashAmt = cashAmt;
    }

    public Integer getCent() {
        return cent;
    }

    public void setCent(Integer cent) {
        this.cent = cent;
    }

    public Double getMergeCashAmt() {
        return mergeCashAmt;
    }

    public void setMergeCashAmt(Double mergeCashAmt) {
        this.mergeCashAmt = mergeCashAmt;
    }

    public Double getMergeCent() {
        return mergeCent;
    }

    public void setMergeCent(Double mergeCent) {
        this.mergeCent = mergeCent;
    }

    public Double getOrigCashAmt() {
        return origCashAmt;
    }

    public void setOrigCashAmt(Double origCashAmt) {
        this.origCashAmt = origCashAmt;
    }

    public Integer getOrigCent() {
        return origCent;
    }

    public void setOrigCent(Integer origCent) {
        this.origCent = origCent;
    }

    public Double getOrigMergeCashAmt() {
        return origMergeCashAmt;
    }

    public void setOrigMergeCashAmt(Double origMergeCashAmt) {
        this.origMergeCashAmt = origMergeCashAmt;
    }

    public Double getOrigMergeCent() {
        return origMergeCent;
    }

    public void setOrigMergeCent(Double origMergeCent) {
        this.origMergeCent = origMergeCent;
    }

    public Integer getAvailableStockQuantity() {
        return availableStockQuantity;
    }

    public void setAvailableStockQuantity(Integer availableStockQuantity) {
        this.availableStockQuantity = availableStockQuantity;
    }

    public Boolean getDisplayInlist() {
        return displayInlist;
    }

    public void setDisplayInlist(Boolean displayInlist) {
        this.displayInlist = displayInlist;
    }

    public List<ProductImage> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<ProductImage> productImages) {
        this.productImages = productImages;
    }

    /**
     * 加一张 sku 图
     */
    public void addImage(ProductImage image) {
        // Creates the list on first use, so a sku with no list can take images without the caller
        // setting one first; later calls append in order, so the first image added becomes the
        // preview image.
        if (productImages == null) {
            productImages = new ArrayList<>();
        }
        productImages.add(image);
    }

    /**
     * 商品全称：商品名称后接不为空的属性1到属性3，以空格分隔
     */
    public String getProductFullName() {
        // Builds the name piece by piece; a null product or product name contributes nothing
        // rather than the text null.
        StringBuilder fullName = new StringBuilder();
        if (product != null && product.getName() != null) {
            fullName.append(product.getName());
        }
        // Checks the three attributes in fixed order; for example, product name Phone with
        // attributes 128GB, null and " Black " gives Phone 128GB Black, each attribute trimmed and
        // preceded by one space.
        for (String attribute : new String[] {attribute1, attribute2, attribute3}) {
            if (StringUtils.isNotBlank(attribute)) {
                fullName.append(' ').append(attribute.trim());
            }
        }
        // The final trim drops the leading space left when the product name is missing, so
        // attributes Red and L alone give Red L; with no name and no attributes the result is an
        // empty string, not null.
        return fullName.toString().trim();
    }

    /**
     * 预览图路径：sku 的第一张图，没有时取商品的第一张图，都没有时为空
     */
    public String getPreviewImagePath() {
        // The sku's own images win over the product's; an empty list counts the same as null.
        if (productImages != null && !productImages.isEmpty()) {
            return productImages.get(0).getPath();
        }
        // Falls back to the first product image by list position, whatever its type or display
        // order.
        if (product != null && product.getProductImages() != null && !product.getProductImages().isEmpty()) {
            return product.getProductImages().get(0).getPath();
        }
        // Null means neither the sku nor the product has an image, so callers must handle it.
        return null;
    }
}
