/*
 * Holds one row of a point grant report: the date, department, budget item, plan and rule, with
 * the points granted and their money amount. Only the getters for name and value columns carry
 * ExcelTitle, ordered 1 to 8; the getters for id, departmentId, budgetItemId and planId have none.
 * The amount is derived whenever the point count is set.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.utils.ExcelTitle;

public class CentGrantReport {
	/**
	 * Divisor from points to amount, so 100 points make 1.0.
	 */
	private final int N = 100;
	 private Integer id;
	 /**
	  * Kept as text and not parsed.
	  */
	 private String grantdate;
	 private String department;//部门
	 private Integer departmentId;
	 private String budgetItem;//预算项
	 private Integer budgetItemId;
	 private String  planName;//计划名称
	 private Integer  planId;
	 private Integer ruleCode;//规则编码
	 private String ruleName;//规则名称 
	 private Integer alreadyGrantCent;//已发放积分值
	 private Double alreadyGrantCentAmt;//发放金额
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	@ExcelTitle(title = "日期",order = 1)
	public String getGrantdate() {
		return grantdate;
	}
	public void setGrantdate(String grantdate) {
		this.grantdate = grantdate;
	}
	@ExcelTitle(title = "部门",order = 2)
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public Integer getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}
	@ExcelTitle(title = "预算项",order = 3)
	public String getBudgetItem() {
		return budgetItem;
	}
	public void setBudgetItem(String budgetItem) {
		this.budgetItem = budgetItem;
	}
	public Integer getBudgetItemId() {
		return budgetItemId;
	}
	public void setBudgetItemId(Integer budgetItemId) {
		this.budgetItemId = budgetItemId;
	}
	@ExcelTitle(title = "计划名称",order = 4)
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public Integer getPlanId() {
		return planId;
	}
	public void setPlanId(Integer planId) {
		this.planId = planId;
	}
	@ExcelTitle(title = "规则编码",order = 5)
	public Integer getRuleCode() {
		return ruleCode;
	}
	public void setRuleCode(Integer ruleCode) {
		this.ruleCode = ruleCode;
	}
	@ExcelTitle(title = "规则名称",order = 6)
	public String getRuleName() {
		return ruleName;
	}
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	@ExcelTitle(title = "已发放积分",order = 7)
	public Integer getAlreadyGrantCent() {
		return alreadyGrantCent;
	}
	public void setAlreadyGrantCent(Integer alreadyGrantCent) {
		this.alreadyGrantCent = alreadyGrantCent;
		// Overwrites the amount with the count divided by N as a double, so 250 gives 2.5. A null
		// argument throws NullPointerException on unboxing.
		this.alreadyGrantCentAmt = Double.valueOf(alreadyGrantCent)/N;
	}
	@ExcelTitle(title = "已发放金额",order = 8)
	public Double getAlreadyGrantCentAmt() {
		return alreadyGrantCentAmt;
	}
	/**
	 * Order matters: calling this after setAlreadyGrantCent replaces the derived amount, and a
	 * later setAlreadyGrantCent replaces this value again.
	 */
	public void setAlreadyGrantCentAmt(Double alreadyGrantCentAmt) {
		this.alreadyGrantCentAmt = alreadyGrantCentAmt;
	}
	
	
	
}
