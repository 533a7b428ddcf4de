/*
 * Holds one account row and describes its ten fields to the EI layer. The constructor calls
 * initMetaData, which adds one EiColumn per field, in field order, to the inherited eiMetadata.
 * accountId, customerId, customerName, feeMonth and writeoffAccountFlag are registered with the
 * same lengths as the like-named columns of Tewsz01.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.math.BigDecimal;

/**
 * A row of tewsz02, the accounts summing a customer's bills of a month.
 */
public class Tewsz02 extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	/**
	 * accountId is the only primary-key column. The String fields start as a single space, and a
	 * setter given null replaces that blank with null.
	 */
	private String accountId = " ";
	private String customerId = " ";
	private String customerName = " ";
	private String feeMonth = " ";
	/**
	 * accountAmount starts as new BigDecimal("0") with scale 0, so equals against 0.00 is false
	 * while compareTo gives 0. Nothing in this class adds bill amounts into it; it holds whatever
	 * value is set.
	 */
	private BigDecimal accountAmount = new BigDecimal("0");
	private String writeoffAccountFlag = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";

	public Tewsz02() {
		initMetaData();
	}

	/**
	 * Same single-variable pattern as in Tewsz01: each block ends in addMeta before the next new
	 * EiColumn is assigned.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("accountId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("账单编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("customerId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("客户编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("customerName");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("客户名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("feeMonth");
		eiColumn.setFieldLength(6);
		eiColumn.setDescName("批价月份");
		eiMetadata.addMeta(eiColumn);
		// accountAmount is the only column here with type "N", scale length 2 and field length 18.
		eiColumn = new EiColumn("accountAmount");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("账单金额");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("writeoffAccountFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("销账标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
	}

	public String getAccountId() {
		return this.accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getFeeMonth() {
		return this.feeMonth;
	}

	public void setFeeMonth(String feeMonth) {
		this.feeMonth = feeMonth;
	}

	public BigDecimal getAccountAmount() {
		return this.accountAmount;
	}

	/**
	 * Any scale is stored as given; nothing rounds it to the registered scale of 2.
	 */
	public void setAccountAmount(BigDecimal accountAmount) {
		this.accountAmount = accountAmount;
	}

	public String getWriteoffAccountFlag() {
		return this.writeoffAccountFlag;
	}

	public void setWriteoffAccountFlag(String writeoffAccountFlag) {
		this.writeoffAccountFlag = writeoffAccountFlag;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
}
