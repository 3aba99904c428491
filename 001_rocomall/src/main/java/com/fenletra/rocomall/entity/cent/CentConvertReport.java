/*
 * Holds one row of a point conversion report per supplier and product: the names, the product
 * code, the quantity, the point value, the converted amount, the supplier settlement amount and
 * the remaining balance. Each getter carries an ExcelTitle with a Chinese column title and an
 * order from 1 to 8. The setters store values as given and never compute one amount from another.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.utils.ExcelTitle;

public class CentConvertReport {
	private final Integer N = 100;
	private String suppliersName;//供应商名称
	private String productName;//商品名称
	private String productCode;//商品编码
	private Integer productNum;//商品数量
	/**
	 * Unlike CentGrantReport, no setter here derives an amount from the point value, so the caller
	 * must set centConversion, suppliersBalance and balance each on its own.
	 */
	private Integer cent;//积分值
	private Double centConversion;//积分折算金额
	private Double suppliersBalance;//供应商结算金额
	private Double balance;//折算结余
	@ExcelTitle(title = "供应商名称",order = 1)
	public String getSuppliersName() {
		return suppliersName;
	}
	public void setSuppliersName(String suppliersName) {
		this.suppliersName = suppliersName;
	}
	@ExcelTitle(title = "商品名称",order = 2)
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	@ExcelTitle(title = "商品编码",order = 3)
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	@ExcelTitle(title = "商品数量",order = 4)
	public Integer getProductNum() {
		return productNum;
	}
	public void setProductNum(Integer productNum) {
		this.productNum = productNum;
	}
	@ExcelTitle(title = "积分值",order = 5)
	public Integer getCent() {
		return cent;
	}
	public void setCent(Integer cent) {
		this.cent = cent;
	}
	@ExcelTitle(title = "积分折算金额",order = 6)
	public Double getCentConversion() {
		return centConversion;
	}
	public void setCentConversion(Double centConversion) {
		this.centConversion = centConversion;
	}
	@ExcelTitle(title = "供应商结算金额",order = 7)
	public Double getSuppliersBalance() {
		return suppliersBalance;
	}
	public void setSuppliersBalance(Double suppliersBalance) {
		this.suppliersBalance = suppliersBalance;
	}
	@ExcelTitle(title = "折算结余",order = 8)
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	
	
}
