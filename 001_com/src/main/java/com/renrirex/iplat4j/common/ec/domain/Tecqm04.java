/*
 * Holds one record of five string columns (answerId, questionnaireId, userIp, submitTime,
 * submitPerson) on top of DaoEPBase. The constructor calls initMetaData after super(), which
 * registers each column in the inherited eiMetadata with a field length and description, and marks
 * answerId as the only primary key. fromMap copies values in from a map keyed by field name. toMap
 * writes them out under the same keys, formatting each one with the metadata registered for it.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecqm04 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, and that value is what fromMap passes
	 * as the fallback until a setter or fromMap replaces it.
	 */
	private String answerId		= " ";	// 主键id
	private String questionnaireId		= " ";
	private String userIp		= " ";
	private String submitTime		= " ";
	private String submitPerson		= " ";

/**
 * The column names registered here must match the keys toMap passes to getMeta, or toMap formats
 * that field without its column metadata.
 */
public void initMetaData() {
EiColumn eiColumn = null;
eiColumn = new EiColumn("answerId");
eiColumn.setPrimaryKey(true);
eiColumn.setFieldLength(16);
eiColumn.setDescName("答卷标识");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("questionnaireId");
eiColumn.setFieldLength(16);
eiColumn.setDescName("问卷标识");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("userIp");
eiColumn.setFieldLength(15);
eiColumn.setDescName("受访者IP");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("submitTime");
eiColumn.setFieldLength(20);
eiColumn.setDescName("提交时间");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("submitPerson");
eiColumn.setFieldLength(32);
eiColumn.setDescName("提交人");
eiMetadata.addMeta(eiColumn);

}

	/**
	 * initMetaData runs in the constructor, so any instance already has its columns registered
	 * before toMap is first called.
	 */
	public Tecqm04(){
		super();
		initMetaData();
	}

	public String getAnswerId() {
		return this.answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getQuestionnaireId() {
		return this.questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getUserIp() {
		return this.userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getSubmitTime() {
		return this.submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getSubmitPerson() {
		return this.submitPerson;
	}

	public void setSubmitPerson(String submitPerson) {
		this.submitPerson = submitPerson;
	}

	/**
	 * Each field is read from the map under its own name and converted with StringUtils.toString.
	 * The field's current value is passed to defaultIfEmpty as the fallback, and map keys other
	 * than these five are ignored.
	 */
	public void fromMap(Map map) {
		this.setAnswerId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("answerId")),answerId));
		this.setQuestionnaireId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireId")),questionnaireId));
		this.setUserIp(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userIp")),userIp));
		this.setSubmitTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("submitTime")),submitTime));
		this.setSubmitPerson(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("submitPerson")),submitPerson));
	}

	/**
	 * Each call builds a new HashMap with the same five keys that fromMap reads. Each value is
	 * formatted against the EiColumn registered under that name in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("answerId",StringUtils.toString(this.answerId,eiMetadata.getMeta("answerId")));
		map.put("questionnaireId",StringUtils.toString(this.questionnaireId,eiMetadata.getMeta("questionnaireId")));
		map.put("userIp",StringUtils.toString(this.userIp,eiMetadata.getMeta("userIp")));
		map.put("submitTime",StringUtils.toString(this.submitTime,eiMetadata.getMeta("submitTime")));
		map.put("submitPerson",StringUtils.toString(this.submitPerson,eiMetadata.getMeta("submitPerson")));
		return map;
	}

}
