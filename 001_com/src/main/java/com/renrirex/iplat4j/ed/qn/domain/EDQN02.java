/*
 * Holds one test record for a case step (case, step, tester job string, date, result text and
 * linked problem id) and converts it to and from the column maps used by the data-access and
 * EiInfo layers. The constructor registers six column descriptions in eiMetadata. toMap looks up
 * that metadata by name when it formats each field. fromMap fills the fields from a row map and
 * keeps the current value for any key whose converted text is empty.
 */
package com.renrirex.iplat4j.ed.qn.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDQN02 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null. fromMap's fallback and toMap's
	 * formatting therefore always have a non-null string to work with.
	 */
	private String caseId = " ";
	private String stepNo = " ";
	private String testJobId = " ";
	private String testDate = " ";
	private String testResult = " ";
	private String problemId = " ";
  	
	/**
	 * Declares the six columns with their maximum lengths: 10 for ids, step and date, 100 for the
	 * tester job string, and 1000 for the result text. Each display name is the column name
	 * itself. These names must match the keys that toMap passes to getMeta.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("caseId");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("caseId");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("stepNo");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("stepNo");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("testJobId");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("testJobId");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("testDate");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("testDate");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("testResult");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("testResult");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("problemId");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("problemId");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * initMetaData has to run here, before any toMap call, because toMap fetches each column's
	 * metadata by name.
	 */
	public EDQN02() {
		initMetaData();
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

	public String getTestResult() {
        return this.testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

	public String getProblemId() {
        return this.problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

	/**
	 * Each key is converted to text. If that text is empty, the field keeps its current value, so
	 * a fresh object given an empty "problemId" keeps " ".
	 */
	@Override
	public void fromMap(Map map) {
		setCaseId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("caseId")), this.caseId));
		setStepNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("stepNo")), this.stepNo));
		setTestJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("testJobId")), this.testJobId));
		setTestDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("testDate")), this.testDate));
		setTestResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("testResult")), this.testResult));
		setProblemId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("problemId")), this.problemId));
	}

	/**
	 * Each field is passed to StringUtils.toString together with its registered column metadata.
	 * The map keys are the same names that fromMap reads.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("caseId", StringUtils.toString(this.caseId, eiMetadata.getMeta("caseId")));
		map.put("stepNo", StringUtils.toString(this.stepNo, eiMetadata.getMeta("stepNo")));
		map.put("testJobId", StringUtils.toString(this.testJobId, eiMetadata.getMeta("testJobId")));
		map.put("testDate", StringUtils.toString(this.testDate, eiMetadata.getMeta("testDate")));
		map.put("testResult", StringUtils.toString(this.testResult, eiMetadata.getMeta("testResult")));
		map.put("problemId", StringUtils.toString(this.problemId, eiMetadata.getMeta("problemId")));
		return map;
	}

}
