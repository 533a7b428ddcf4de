/*
 * Holds one bill row as a bean whose String fields start as a single space and whose BigDecimal
 * amounts start at zero, and describes every field to the EI layer. The constructor calls
 * initMetaData, which builds one EiColumn per field, in the same order as the field declarations,
 * and adds each one to the eiMetadata inherited from DaoEPBase. Only billId is marked as primary
 * key. Values then move in and out through getters and setters that store arguments as given, with
 * no check against the lengths registered for their columns.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.math.BigDecimal;

/**
 * A row of tewsz01, the bills priced by the billing rules.
 */
public class Tewsz01 extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Blank String defaults let a new bill be read, concatenated or compared without a null check.
	 * A setter given null still replaces the blank with null, so that holds only until such a
	 * call. billId is the one field whose column is flagged as primary key.
	 */
	private String billId = " ";
	private String bizId = " ";
	private String customerId = " ";
	private String customerName = " ";
	/**
	 * customerLevel is a plain string registered with length 8, the same length as billCycle; no
	 * set of allowed values is enforced here.
	 */
	private String customerLevel = " ";
	/**
	 * contractId, userId, productId and functionId are registered with length 32, like billId and
	 * bizId, while their name fields take 128.
	 */
	private String contractId = " ";
	private String userId = " ";
	private String userName = " ";
	private String productId = " ";
	private String productName = " ";
	/**
	 * productStartDate, functionStartDate and ggqqjyStartDate are kept as strings with registered
	 * length 14, the same length as recCreateTime and recReviseTime. The class parses no dates and
	 * checks no format.
	 */
	private String productStartDate = " ";
	private String functionId = " ";
	private String functionName = " ";
	private String functionStartDate = " ";
	private String ggqqjyStartDate = " ";
	/**
	 * lineType and lineWidth are both strings of registered length 32. lineWidth holds text, not a
	 * number, so any arithmetic on it needs the caller to parse it first.
	 */
	private String lineType = " ";
	private String lineWidth = " ";
	private String billCycle = " ";
	/**
	 * feeMonth is registered with length 6 here and in Tewsz02, where the same field name appears
	 * on the account row.
	 */
	private String feeMonth = " ";
	/**
	 * Each amount starts as new BigDecimal("0"), whose scale is 0. Against a value such as 0.00
	 * with scale 2, compareTo returns 0 while equals returns false, so compare amounts with
	 * compareTo.
	 */
	private BigDecimal installFee = new BigDecimal("0");
	/**
	 * installFeePayed is a separate one-character string, registered with length 1. Setting
	 * installFee does not touch it, nor the reverse.
	 */
	private String installFeePayed = " ";
	private BigDecimal lineRentFee = new BigDecimal("0");
	private BigDecimal lineUseFee = new BigDecimal("0");
	private BigDecimal yearLineUseFee = new BigDecimal("0");
	/**
	 * fee1 to fee5 pair with fee1Rules to fee5Rules only by their number. Each setter updates one
	 * field, so an amount and its rule text can disagree until both are set.
	 */
	private BigDecimal fee1 = new BigDecimal("0");
	private BigDecimal fee2 = new BigDecimal("0");
	private BigDecimal fee3 = new BigDecimal("0");
	private BigDecimal fee4 = new BigDecimal("0");
	private BigDecimal fee5 = new BigDecimal("0");
	/**
	 * Each feeNRules string is registered with length 512.
	 */
	private String fee1Rules = " ";
	private String fee2Rules = " ";
	private String fee3Rules = " ";
	private String fee4Rules = " ";
	private String fee5Rules = " ";
	/**
	 * ymFee1 to ymFee12 carry display names numbered as months 1 to 12. Nothing in this class
	 * relates them to feeMonth or sums them into fee1 to fee5.
	 */
	private BigDecimal ymFee1 = new BigDecimal("0");
	private BigDecimal ymFee2 = new BigDecimal("0");
	private BigDecimal ymFee3 = new BigDecimal("0");
	private BigDecimal ymFee4 = new BigDecimal("0");
	private BigDecimal ymFee5 = new BigDecimal("0");
	private BigDecimal ymFee6 = new BigDecimal("0");
	private BigDecimal ymFee7 = new BigDecimal("0");
	private BigDecimal ymFee8 = new BigDecimal("0");
	private BigDecimal ymFee9 = new BigDecimal("0");
	private BigDecimal ymFee10 = new BigDecimal("0");
	private BigDecimal ymFee11 = new BigDecimal("0");
	private BigDecimal ymFee12 = new BigDecimal("0");
	/**
	 * allRules is registered with length 2000, against 512 for each feeNRules field; no code here
	 * builds it from those fields.
	 */
	private String allRules = " ";
	/**
	 * hasAccounted and writeoffAccountFlag are one-character strings, registered with length 1,
	 * that start as a single space like every other String field.
	 */
	private String hasAccounted = " ";
	/**
	 * accountId has the same registered length, 32, as the accountId key column of Tewsz02.
	 */
	private String accountId = " ";
	private String writeoffAccountFlag = " ";
	/**
	 * The four rec fields are registered with length 16 for the person and 14 for the time.
	 * Nothing in this class fills them when a value changes.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";

	/**
	 * Java runs the field initialisers above before this body, so all defaults are in place when
	 * initMetaData starts. Every instance, including one built only to carry query results,
	 * therefore registers its full column list.
	 */
	public Tewsz01() {
		initMetaData();
	}

	/**
	 * Reuses one local EiColumn for every block. Each block must finish with addMeta before the
	 * variable is assigned the next new column, or the earlier column is never registered. Calling
	 * this method again passes every column to addMeta a second time.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		// setPrimaryKey(true) is applied before addMeta, so the registered column already carries
		// the flag; no other column in this method sets it.
		eiColumn = new EiColumn("billId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("账单流水号");
		eiMetadata.addMeta(eiColumn);
		// Identifier columns from here on are registered with length 32 and name columns with 128;
		// customerLevel and billCycle take 8.
		eiColumn = new EiColumn("bizId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("业务编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("customerId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("客户编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("customerName");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("客户名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("customerLevel");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("客户等级");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("contractId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("合同编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("用户编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userName");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("用户名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("productId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("产品编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("productName");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("产品名称");
		eiMetadata.addMeta(eiColumn);
		// Date columns take length 14 and keep EiColumn's default type, since only setFieldLength
		// and setDescName are called for them.
		eiColumn = new EiColumn("productStartDate");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("产品开通日期");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("functionId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("功能编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("functionName");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("功能名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("functionStartDate");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("功能开通日期");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ggqqjyStartDate");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("期货交易开通日期");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lineType");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("线路类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lineWidth");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("线路带宽");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("billCycle");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("计费周期");
		eiMetadata.addMeta(eiColumn);
		// feeMonth is registered with length 6, the shortest column in this method apart from the
		// length-1 flags.
		eiColumn = new EiColumn("feeMonth");
		eiColumn.setFieldLength(6);
		eiColumn.setDescName("批价月份");
		eiMetadata.addMeta(eiColumn);
		// installFee opens the amount columns: type "N", scale length 2 and field length 18, the
		// same three settings given to each BigDecimal field of this class.
		eiColumn = new EiColumn("installFee");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("安装费");
		eiMetadata.addMeta(eiColumn);
		// installFeePayed sits between amount blocks but is a string column of length 1, so it
		// gets no type or scale.
		eiColumn = new EiColumn("installFeePayed");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("安装费已付");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lineRentFee");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("线路租费");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lineUseFee");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("线路使用费");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("yearLineUseFee");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("年线路使用费");
		eiMetadata.addMeta(eiColumn);
		// fee1 to fee5 repeat the amount settings. A new numbered fee needs a field, a getter and
		// setter, and a block like these.
		eiColumn = new EiColumn("fee1");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("费用1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee2");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("费用2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee3");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("费用3");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee4");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("费用4");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee5");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("费用5");
		eiMetadata.addMeta(eiColumn);
		// Rule-text columns are strings of length 512, one per numbered fee.
		eiColumn = new EiColumn("fee1Rules");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("费用1规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee2Rules");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("费用2规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee3Rules");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("费用3规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee4Rules");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("费用4规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fee5Rules");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("费用5规则");
		eiMetadata.addMeta(eiColumn);
		// The twelve ymFee blocks differ only in name and display name, and follow the field order
		// from ymFee1 to ymFee12.
		eiColumn = new EiColumn("ymFee1");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("1月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee2");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("2月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee3");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("3月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee4");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("4月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee5");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("5月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee6");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("6月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee7");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("7月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee8");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("8月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee9");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("9月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee10");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("10月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee11");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("11月费用");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ymFee12");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("12月费用");
		eiMetadata.addMeta(eiColumn);
		// allRules is the longest column, at length 2000.
		eiColumn = new EiColumn("allRules");
		eiColumn.setFieldLength(2000);
		eiColumn.setDescName("触发规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("hasAccounted");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("已出账");
		eiMetadata.addMeta(eiColumn);
		// accountId is registered here without the primary-key flag it carries in Tewsz02.
		eiColumn = new EiColumn("accountId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("账单编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("writeoffAccountFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("销账标记");
		eiMetadata.addMeta(eiColumn);
		// The four rec columns close the list, matching the last four field declarations.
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

	/**
	 * Getters hand back the field itself. String and BigDecimal are immutable, so a caller cannot
	 * alter this bill through a returned value, only through a setter.
	 */
	public String getBillId() {
		return this.billId;
	}

	/**
	 * Changing billId changes only the value; the primary-key flag stays with the billId column
	 * registered at construction.
	 */
	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBizId() {
		return this.bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	/**
	 * Setting customerId leaves customerName as it was; only callers keep the two in step.
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerLevel() {
		return this.customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getContractId() {
		return this.contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return this.productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductStartDate() {
		return this.productStartDate;
	}

	public void setProductStartDate(String productStartDate) {
		this.productStartDate = productStartDate;
	}

	public String getFunctionId() {
		return this.functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getFunctionName() {
		return this.functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionStartDate() {
		return this.functionStartDate;
	}

	public void setFunctionStartDate(String functionStartDate) {
		this.functionStartDate = functionStartDate;
	}

	public String getGgqqjyStartDate() {
		return this.ggqqjyStartDate;
	}

	public void setGgqqjyStartDate(String ggqqjyStartDate) {
		this.ggqqjyStartDate = ggqqjyStartDate;
	}

	public String getLineType() {
		return this.lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getLineWidth() {
		return this.lineWidth;
	}

	public void setLineWidth(String lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getBillCycle() {
		return this.billCycle;
	}

	public void setBillCycle(String billCycle) {
		this.billCycle = billCycle;
	}

	public String getFeeMonth() {
		return this.feeMonth;
	}

	public void setFeeMonth(String feeMonth) {
		this.feeMonth = feeMonth;
	}

	public BigDecimal getInstallFee() {
		return this.installFee;
	}

	/**
	 * Any scale is stored as given, so 12.345 keeps three decimals here even though the column is
	 * registered with scale 2.
	 */
	public void setInstallFee(BigDecimal installFee) {
		this.installFee = installFee;
	}

	public String getInstallFeePayed() {
		return this.installFeePayed;
	}

	/**
	 * Stores the flag text as given; no check limits it to one character.
	 */
	public void setInstallFeePayed(String installFeePayed) {
		this.installFeePayed = installFeePayed;
	}

	public BigDecimal getLineRentFee() {
		return this.lineRentFee;
	}

	public void setLineRentFee(BigDecimal lineRentFee) {
		this.lineRentFee = lineRentFee;
	}

	public BigDecimal getLineUseFee() {
		return this.lineUseFee;
	}

	public void setLineUseFee(BigDecimal lineUseFee) {
		this.lineUseFee = lineUseFee;
	}

	public BigDecimal getYearLineUseFee() {
		return this.yearLineUseFee;
	}

	public void setYearLineUseFee(BigDecimal yearLineUseFee) {
		this.yearLineUseFee = yearLineUseFee;
	}

	public BigDecimal getFee1() {
		return this.fee1;
	}

	/**
	 * Like the other fee setters, this stores the amount alone and leaves fee1Rules unchanged.
	 */
	public void setFee1(BigDecimal fee1) {
		this.fee1 = fee1;
	}

	public BigDecimal getFee2() {
		return this.fee2;
	}

	public void setFee2(BigDecimal fee2) {
		this.fee2 = fee2;
	}

	public BigDecimal getFee3() {
		return this.fee3;
	}

	public void setFee3(BigDecimal fee3) {
		this.fee3 = fee3;
	}

	public BigDecimal getFee4() {
		return this.fee4;
	}

	public void setFee4(BigDecimal fee4) {
		this.fee4 = fee4;
	}

	public BigDecimal getFee5() {
		return this.fee5;
	}

	public void setFee5(BigDecimal fee5) {
		this.fee5 = fee5;
	}

	public String getFee1Rules() {
		return this.fee1Rules;
	}

	/**
	 * Stores rule text as given; text over the registered 512 is not cut here.
	 */
	public void setFee1Rules(String fee1Rules) {
		this.fee1Rules = fee1Rules;
	}

	public String getFee2Rules() {
		return this.fee2Rules;
	}

	public void setFee2Rules(String fee2Rules) {
		this.fee2Rules = fee2Rules;
	}

	public String getFee3Rules() {
		return this.fee3Rules;
	}

	public void setFee3Rules(String fee3Rules) {
		this.fee3Rules = fee3Rules;
	}

	public String getFee4Rules() {
		return this.fee4Rules;
	}

	public void setFee4Rules(String fee4Rules) {
		this.fee4Rules = fee4Rules;
	}

	public String getFee5Rules() {
		return this.fee5Rules;
	}

	public void setFee5Rules(String fee5Rules) {
		this.fee5Rules = fee5Rules;
	}

	public BigDecimal getYmFee1() {
		return this.ymFee1;
	}

	/**
	 * Monthly amounts are stored one field per setter; updating ymFee1 changes no total in this
	 * class.
	 */
	public void setYmFee1(BigDecimal ymFee1) {
		this.ymFee1 = ymFee1;
	}

	public BigDecimal getYmFee2() {
		return this.ymFee2;
	}

	public void setYmFee2(BigDecimal ymFee2) {
		this.ymFee2 = ymFee2;
	}

	public BigDecimal getYmFee3() {
		return this.ymFee3;
	}

	public void setYmFee3(BigDecimal ymFee3) {
		this.ymFee3 = ymFee3;
	}

	public BigDecimal getYmFee4() {
		return this.ymFee4;
	}

	public void setYmFee4(BigDecimal ymFee4) {
		this.ymFee4 = ymFee4;
	}

	public BigDecimal getYmFee5() {
		return this.ymFee5;
	}

	public void setYmFee5(BigDecimal ymFee5) {
		this.ymFee5 = ymFee5;
	}

	public BigDecimal getYmFee6() {
		return this.ymFee6;
	}

	public void setYmFee6(BigDecimal ymFee6) {
		this.ymFee6 = ymFee6;
	}

	public BigDecimal getYmFee7() {
		return this.ymFee7;
	}

	public void setYmFee7(BigDecimal ymFee7) {
		this.ymFee7 = ymFee7;
	}

	public BigDecimal getYmFee8() {
		return this.ymFee8;
	}

	public void setYmFee8(BigDecimal ymFee8) {
		this.ymFee8 = ymFee8;
	}

	public BigDecimal getYmFee9() {
		return this.ymFee9;
	}

	public void setYmFee9(BigDecimal ymFee9) {
		this.ymFee9 = ymFee9;
	}

	public BigDecimal getYmFee10() {
		return this.ymFee10;
	}

	public void setYmFee10(BigDecimal ymFee10) {
		this.ymFee10 = ymFee10;
	}

	public BigDecimal getYmFee11() {
		return this.ymFee11;
	}

	public void setYmFee11(BigDecimal ymFee11) {
		this.ymFee11 = ymFee11;
	}

	public BigDecimal getYmFee12() {
		return this.ymFee12;
	}

	public void setYmFee12(BigDecimal ymFee12) {
		this.ymFee12 = ymFee12;
	}

	public String getAllRules() {
		return this.allRules;
	}

	/**
	 * Not checked against the registered length of 2000 or against the feeNRules fields.
	 */
	public void setAllRules(String allRules) {
		this.allRules = allRules;
	}

	public String getHasAccounted() {
		return this.hasAccounted;
	}

	/**
	 * hasAccounted and accountId are set independently; assigning an accountId does not change
	 * this flag.
	 */
	public void setHasAccounted(String hasAccounted) {
		this.hasAccounted = hasAccounted;
	}

	public String getAccountId() {
		return this.accountId;
	}

	/**
	 * No lookup happens here: the value is stored whether or not a Tewsz02 row with that accountId
	 * exists.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getWriteoffAccountFlag() {
		return this.writeoffAccountFlag;
	}

	/**
	 * writeoffAccountFlag on the bill and on a Tewsz02 account are separate fields; setting one
	 * leaves the other as it was.
	 */
	public void setWriteoffAccountFlag(String writeoffAccountFlag) {
		this.writeoffAccountFlag = writeoffAccountFlag;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * The rec setters store audit values as given; this class does not stamp them automatically.
	 */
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
