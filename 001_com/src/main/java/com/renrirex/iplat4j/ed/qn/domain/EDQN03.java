/*
 * Holds one test problem row, keyed by problem number alone. It links to a case and step and
 * carries the tester, test date, description, status, and the confirmer with the confirmation
 * time. The constructor runs initMetaData, which puts one EiColumn per field into the inherited
 * eiMetadata. toMap formats each field with the column of the same name, and fromMap fills the
 * fields from a map using those names.
 */
package com.renrirex.iplat4j.ed.qn.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试问题
 */
public class EDQN03 extends DaoEPBase {

	/**
	 * Each field starts as a single space, not null, and fromMap passes that current value as the
	 * fallback argument.
	 */
	private String problemId = " ";	// 问题编号
	private String caseId = " ";	// 用例编号
	private String stepNo = " ";	// 步骤号
	private String testJobId = " ";	// 测试人
	private String testDate = " ";	// 测试日期
	private String problemDesc = " ";	// 问题描述
	private String problemStatus = " ";	// 问题状态
	private String checkMan = " ";	// 确认人
	private String checkTime = " ";	// 确认时间

	public EDQN03() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("problemId");
		// problemId is the only primary-key column, so caseId and stepNo are ordinary columns and
		// several problems may point at the same step.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("问题编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("caseId");
		// Lengths 50 and 10 are the same as the caseId and stepNo key columns of EDQN01, so values
		// taken from there fit these columns.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("用例编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("stepNo");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("步骤号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("testJobId");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("测试人");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("testDate");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("测试日期");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("problemDesc");
		// problemDesc is the widest column at 1000; the setters do not check any length.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("问题描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("problemStatus");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("问题状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("checkMan");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("确认人");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("checkTime");
		// testDate and checkTime are plain strings of lengths 10 and 19, and no date type is set
		// in the metadata.
		eiColumn.setFieldLength(19);
		eiColumn.setDescName("确认时间");
		eiMetadata.addMeta(eiColumn);
	}

	public String getProblemId() {
		return this.problemId;
	}

	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}

	public String getCaseId() {
		return this.caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getStepNo() {
		return this.stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}

	public String getTestJobId() {
		return this.testJobId;
	}

	public void setTestJobId(String testJobId) {
		this.testJobId = testJobId;
	}

	public String getTestDate() {
		return this.testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getProblemDesc() {
		return this.problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getProblemStatus() {
		return this.problemStatus;
	}

	public void setProblemStatus(String problemStatus) {
		this.problemStatus = problemStatus;
	}

	public String getCheckMan() {
		return this.checkMan;
	}

	public void setCheckMan(String checkMan) {
		this.checkMan = checkMan;
	}

	public String getCheckTime() {
		return this.checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	/**
	 * Each key is read with StringUtils.toString and passed to defaultIfEmpty with the field's
	 * present value as the default. The key strings must match the column names in initMetaData.
	 */
	public void fromMap(Map map) {
		setProblemId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("problemId")), problemId));
		setCaseId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("caseId")), caseId));
		setStepNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("stepNo")), stepNo));
		setTestJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("testJobId")), testJobId));
		setTestDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("testDate")), testDate));
		setProblemDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("problemDesc")), problemDesc));
		setProblemStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("problemStatus")), problemStatus));
		setCheckMan(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("checkMan")), checkMan));
		setCheckTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("checkTime")), checkTime));
	}

	/**
	 * Builds a fresh HashMap on each call, and each value is formatted with StringUtils.toString
	 * and the EiColumn registered under the same name. A field added without its column in
	 * initMetaData would be looked up against metadata that was never added.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("problemId", StringUtils.toString(problemId, eiMetadata.getMeta("problemId")));
		map.put("caseId", StringUtils.toString(caseId, eiMetadata.getMeta("caseId")));
		map.put("stepNo", StringUtils.toString(stepNo, eiMetadata.getMeta("stepNo")));
		map.put("testJobId", StringUtils.toString(testJobId, eiMetadata.getMeta("testJobId")));
		map.put("testDate", StringUtils.toString(testDate, eiMetadata.getMeta("testDate")));
		map.put("problemDesc", StringUtils.toString(problemDesc, eiMetadata.getMeta("problemDesc")));
		map.put("problemStatus", StringUtils.toString(problemStatus, eiMetadata.getMeta("problemStatus")));
		map.put("checkMan", StringUtils.toString(checkMan, eiMetadata.getMeta("checkMan")));
		map.put("checkTime", StringUtils.toString(checkTime, eiMetadata.getMeta("checkTime")));
		return map;
	}
}
