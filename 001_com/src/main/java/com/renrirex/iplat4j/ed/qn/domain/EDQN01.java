/*
 * Holds one test case step, keyed by case number and step number, with the case name and the
 * module number, name and owner. The constructor runs initMetaData, filling the inherited
 * eiMetadata with one EiColumn per field, and toMap reads each column back by the same name.
 * fromMap copies a map keyed by those names into the fields.
 */
package com.renrirex.iplat4j.ed.qn.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试用例步骤
 */
public class EDQN01 extends DaoEPBase {

	/**
	 * All six fields default to a single space, and fromMap passes the current value as the
	 * fallback for each key.
	 */
	private String caseId = " ";	// 用例编号
	private String stepNo = " ";	// 步骤号
	private String caseName = " ";	// 用例名称
	private String modId = " ";	// 模块编号
	private String modName = " ";	// 模块名称
	private String modPersion = " ";	// 模块负责人

	public EDQN01() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("caseId");
		// caseId and stepNo form the composite key, so one case can hold several rows, one per
		// step number.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("用例编号");
		eiMetadata.addMeta(eiColumn);

		// stepNo is a String of length 10 with no numeric type set in its metadata.
		eiColumn = new EiColumn("stepNo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("步骤号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("caseName");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("用例名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modId");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模块编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模块名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modPersion");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模块负责人");
		eiMetadata.addMeta(eiColumn);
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

	public String getCaseName() {
		return this.caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public String getModId() {
		return this.modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}

	public String getModName() {
		return this.modName;
	}

	public void setModName(String modName) {
		this.modName = modName;
	}

	public String getModPersion() {
		return this.modPersion;
	}

	public void setModPersion(String modPersion) {
		this.modPersion = modPersion;
	}

	/**
	 * Keys are read with StringUtils.toString and passed to defaultIfEmpty with the field's
	 * present value as the default; they must match the column names above.
	 */
	public void fromMap(Map map) {
		setCaseId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("caseId")), caseId));
		setStepNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("stepNo")), stepNo));
		setCaseName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("caseName")), caseName));
		setModId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modId")), modId));
		setModName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modName")), modName));
		setModPersion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modPersion")), modPersion));
	}

	/**
	 * A new HashMap is built per call, with each value formatted using the EiColumn of the same
	 * name. The field, its column and both map keys must therefore change together.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("caseId", StringUtils.toString(caseId, eiMetadata.getMeta("caseId")));
		map.put("stepNo", StringUtils.toString(stepNo, eiMetadata.getMeta("stepNo")));
		map.put("caseName", StringUtils.toString(caseName, eiMetadata.getMeta("caseName")));
		map.put("modId", StringUtils.toString(modId, eiMetadata.getMeta("modId")));
		map.put("modName", StringUtils.toString(modName, eiMetadata.getMeta("modName")));
		map.put("modPersion", StringUtils.toString(modPersion, eiMetadata.getMeta("modPersion")));
		return map;
	}
}
