/*
 * Represents an insurance order line with scheme, coverage, payer and bank details, and a status
 * enum with display labels. The premium is not kept as entered: getPayment recomputes it on every
 * call from the applicant's gender and age, the payment way and the coverage. It reads a JSON rate
 * table from PropertyHolder and writes the result back into the payment field.
 */
package com.fenletra.rocomall.entity.order;

import com.fenletra.rocomall.PropertyHolder;
import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.insurance.InsuredInfo;
import com.fenletra.rocomall.enumconst.Gender;
import com.fenletra.rocomall.utils.JsonUtils;

import java.util.Date;
import java.util.Map;

import org.springframework.util.StringUtils;

public class OrderInsurance extends IdEntity{
	/**
	 * 方案名称
	 */
	private String schemeName;
	/**
	 * 缴费方式
	 */
	private Integer payway;
	/**
	 * 生效时间
	 */
	private Date effectDate;
	/**
	 * 保额
	 */
	private Double coverage;
	/**
	 * 保费
	 */
	private Double payment;
	/**
	 * 被保人id
	 */
	private String insuredCode;
	/**
	 * 订单号
	 */
	private String orderCode;
	/**
	 * 被保人信息
	 */
	private InsuredInfo insuredInfo;
	/**
	 * 投保人信息
	 */
	private InsuredInfo applicant;
	/**
	 * 保险公司名称
	 */
	private String companyName;
	
	/**
	 * 投保状态
	 */
	private StatusEnum status;
	
	/**
	 * 健康问题json
	 */
	private String healthyJson;
	/**
	 * 保险记录是否被浏览
	 */
	private Boolean isRead;
	/**
	 * 与被保人的关系
	 */
	private String relation;
	/**
	 * 银行卡号
	 */
	private String bankCard;
	/**
	 * 开户姓名
	 */
	private String cardholder;
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 投保时间
	 */
	private Date createDate;
	/**
	 * 保费
	 */
	public Double getPayment(){
		// Picks the male or female rate table by the applicant's gender; getApplicant() must be
		// non-null, and any other gender leaves rule null.
		Map<String, String> rule = null;
		if (getApplicant().getGender() == Gender.male) {
			rule = JsonUtils.fromJson(
					PropertyHolder.getInsuranceMale(),
					Map.class);
		} else if (getApplicant().getGender() == Gender.female) {
			rule = JsonUtils.fromJson(
					PropertyHolder.getInsuranceFemale(),
					Map.class);
		}
		// With no table the premium becomes 0.0. The field is overwritten on every path, so a
		// value given to setPayment never survives a call to getPayment.
		if (rule == null) {
			payment = 0.0;
			return payment;
		}
		long age = getApplicant().getAge();
		// Rates are keyed by age and payment way joined with an underscore; an applicant aged 30
		// with payway 1 looks up the key 30_1.
		String payInfo = rule.get(age+"_"+getPayway());
		// Spring's isEmpty is true for a missing key as well as an empty string, so either case
		// gives a premium of 0.0.
		if(StringUtils.isEmpty(payInfo)){
			payment = 0.0;
		}else{
			// Premium is rate times 10 times coverage: a rate of 1.5 with coverage 200.0 gives
			// 1.5*10*200.0 = 3000.0. A non-numeric rate throws NumberFormatException, and a null
			// coverage fails on unboxing.
			payment = Double.parseDouble(payInfo)*10*getCoverage();
		}
		return payment;
	}
	/**
	 * Each constant carries a fixed display label that getLabel returns.
	 */
	public enum StatusEnum{
		SCUESS("已承保"),
		COMPLETE_PAY("已支付"),
		FINISH("待支付");
		private String label;
		StatusEnum(String lable){
			this.label = lable;
		}
		public String getLabel() {
			return label;
		}
	}
	public String getSchemeName() {
		return schemeName;
	}
	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}
	public Integer getPayway() {
		return payway;
	}
	public void setPayway(Integer payway) {
		this.payway = payway;
	}
	public Date getEffectDate() {
		return effectDate;
	}
	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}
	public Double getCoverage() {
		return coverage;
	}
	public void setCoverage(Double coverage) {
		this.coverage = coverage;
	}
	public String getInsuredCode() {
		return insuredCode;
	}
	public void setInsuredCode(String insuredCode) {
		this.insuredCode = insuredCode;
	}
	public InsuredInfo getInsuredInfo() {
		return insuredInfo;
	}
	public void setInsuredInfo(InsuredInfo insuredInfo) {
		this.insuredInfo = insuredInfo;
	}
	public InsuredInfo getApplicant() {
		return applicant;
	}
	public void setApplicant(InsuredInfo applicant) {
		this.applicant = applicant;
	}
	public StatusEnum getStatus() {
		return status;
	}
	public void setStatus(StatusEnum status) {
		this.status = status;
	}
	public String getHealthyJson() {
		return healthyJson;
	}
	public void setHealthyJson(String healthyJson) {
		this.healthyJson = healthyJson;
	}
	public Boolean getIsRead() {
		return isRead;
	}
	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}
	public void setPayment(Double payment) {
		this.payment = payment;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public String getCardholder() {
		return cardholder;
	}
	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
