/*
 * Product entity that groups its SKUs, images, categories, brand, supplier, description and SKU
 * metadata, with a lifecycle status and list and delist times. Each Status constant carries a
 * fixed display label that getLabel returns. The price fields hold values derived from the SKUs,
 * but nothing here computes them; they are plain setters. addImage is the only method that creates
 * a collection, making the image list on first use.
 */
package com.fenletra.rocomall.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品，包含若干 sku
 */
public class Product extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 商品状态
     */
    public enum Status {
        /**
         * Declaration order sets ordinal() and compareTo, from DRAFT (0) to DISCARD (6). Moving a
         * constant changes both.
         */
        DRAFT("草稿"),
        AUDIT("审核中"),
        REFUSE("审核拒绝"),
        READY_LIST("待上架"),
        LIST("已上架"),
        DELIST("已下架"),
        DISCARD("已废弃");

        private final String label;

        /**
         * Each constant stores its label once, at class load, and getLabel returns it unchanged.
         */
        private Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品状态
     */
    private Status status;

    /**
     * 供应商
     */
    private Supplier supplier;

    /**
     * 品牌
     */
    private Brand brand;

    /**
     * 所属分类
     */
    private List<Catalog> catalogs;

    /**
     * 商品描述
     */
    private Description description;

    /**
     * sku 元数据
     */
    private SkuMeta skuMeta;

    /**
     * sku 列表
     */
    private List<Sku> skus;

    /**
     * 商品图（不属于某个 sku 的图片）
     */
    private List<ProductImage> productImages;

    /**
     * 上架时间
     */
    private Date listTime;

    /**
     * 下架时间
     */
    private Date delistTime;

    /**
     * 是否虚拟商品
     */
    private Boolean visual;

    /**
     * 虚拟商品的投放方式，实物商品为空
     */
    private String putType;

    /**
     * 现金价（取自 sku）
     */
    private Double cashAmt;

    /**
     * 积分价（各 sku 中大于 0 的最小值）
     */
    private Double cent;

    /**
     * 组合支付的现金部分（各 sku 中大于 0 的最小值）
     */
    private Double mergeCashAmt;

    /**
     * 组合支付的积分部分（各 sku 中大于 0 的最小值）
     */
    private Double mergeCent;

    /**
     * 是否在列表中显示
     */
    private Boolean displayInlist;

    /**
     * The no-argument constructor leaves every field null, including all three lists.
     */
    public Product() {
    }

    /**
     * 只带id的商品，用于按id更新或关联
     */
    public Product(Long id) {
        // Sets the protected id inherited from IdEntity; all other fields stay null, so the object
        // only stands for the product by id.
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public SkuMeta getSkuMeta() {
        return skuMeta;
    }

    public void setSkuMeta(SkuMeta skuMeta) {
        this.skuMeta = skuMeta;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public List<ProductImage> getProductImages() {
        return productImages;
    }

    /**
     * Replaces the list reference itself, so a later addImage appends to the very list passed in
     * here.
     */
    public void setProductImages(List<ProductImage> productImages) {
        this.productImages = productImages;
    }

    public Date getListTime() {
        return listTime;
    }

    public void setListTime(Date listTime) {
        this.listTime = listTime;
    }

    public Date getDelistTime() {
        return delistTime;
    }

    public void setDelistTime(Date delistTime) {
        this.delistTime = delistTime;
    }

    /**
     * The flag is a boxed Boolean, so null, TRUE and FALSE are all possible, and it needs a null
     * check before unboxing.
     */
    public Boolean getVisual() {
        return visual;
    }

    public void setVisual(Boolean visual) {
        this.visual = visual;
    }

    public String getPutType() {
        return putType;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    public Double getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(Double cashAmt) {
        this.cashAmt = cashAmt;
    }

    /**
     * The point price here is a Double, while PriceHistory keeps its single point price as an
     * Integer.
     */
    public Double getCent() {
        return cent;
    }

    public void setCent(Double cent) {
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

    public Boolean getDisplayInlist() {
        return displayInlist;
    }

    public void setDisplayInlist(Boolean displayInlist) {
        this.displayInlist = displayInlist;
    }

    /**
     * 加一张商品图
     */
    public void addImage(ProductImage image) {
        // Creates the list on first use, so images can be added to a product whose list was never
        // set. For example, one call on a new Product() leaves a one-element ArrayList.
        if (productImages == null) {
            productImages = new ArrayList<>();
        }
        // Neither nulls nor duplicates are rejected, and if the list passed to setProductImages
        // cannot be changed, this add throws.
        productImages.add(image);
    }
}
