/*
 * Holds one question of a questionnaire as eleven string fields. These are the question id (the
 * primary key), the owning questionnaire id, an order value, a description, the question type, a
 * selection limit type and value, and creator and reviser names and times. The constructor
 * registers an EiColumn with a length for each field in eiMetadata. fromMap fills the fields from
 * a map, and toMap writes a fresh map, both keyed by the column names. Nothing here checks the
 * fields against one another or against their lengths.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecqm02 extends DaoEPBase {

	/**
	 * All eleven fields start as a single space rather than null.
	 */
	private String questionId = " ";	//问题标识
	private String questionnaireId = " ";	//所属问卷标识
	/**
	 * orderCondition is a String with column length 1000, far wider than the length 16 given to
	 * the two ids.
	 */
	private String orderCondition = " ";	//序号
	private String questionDesc = " ";	//问题描述
	/**
	 * questionType and selectionLimitType each get column length 1 in initMetaData, but their
	 * setters accept any string.
	 */
	private String questionType = " ";	//问题类型
	private String selectionLimitType = " ";	//选项限制类型
	/**
	 * selectionLimitValue is kept as a string of column length 16, not as a number; code that
	 * compares it as a count must parse it.
	 */
	private String selectionLimitValue = " ";	//选项限制值
	/**
	 * The four rec fields are plain strings that callers set; nothing in this class fills in a
	 * creator, a reviser or a time by itself.
	 */
	private String recCreator = " ";	//记录创建者
	private String recCreateTime = " ";	//记录创建时间
	private String recRevisor = " ";	//记录修改者
	private String recReviseTime = " ";	//记录修改时间

	public void initMetaData() {

		// questionId is the only column flagged as a primary key here.
		EiColumn metaQuestionId = new EiColumn("questionId");
		metaQuestionId.setPrimaryKey(true);
		metaQuestionId.setFieldLength(16);
		metaQuestionId.setDescName("问题标识");
		eiMetadata.addMeta(metaQuestionId);

		// questionnaireId has the same length, 16, as questionId.
		EiColumn metaQuestionnaireId = new EiColumn("questionnaireId");
		metaQuestionnaireId.setFieldLength(16);
		metaQuestionnaireId.setDescName("所属问卷标识");
		eiMetadata.addMeta(metaQuestionnaireId);

		// The description given to this column is the one used for a sequence number, while its
		// name is orderCondition. Code that looks the column up must use the name, not the
		// description.
		EiColumn metaOrderCondition = new EiColumn("orderCondition");
		metaOrderCondition.setFieldLength(1000);
		metaOrderCondition.setDescName("序号");
		eiMetadata.addMeta(metaOrderCondition);

		EiColumn metaQuestionDesc = new EiColumn("questionDesc");
		metaQuestionDesc.setFieldLength(512);
		metaQuestionDesc.setDescName("问题描述");
		eiMetadata.addMeta(metaQuestionDesc);

		EiColumn metaQuestionType = new EiColumn("questionType");
		metaQuestionType.setFieldLength(1);
		metaQuestionType.setDescName("问题类型");
		eiMetadata.addMeta(metaQuestionType);

		EiColumn metaSelectionLimitType = new EiColumn("selectionLimitType");
		metaSelectionLimitType.setFieldLength(1);
		metaSelectionLimitType.setDescName("选项限制类型");
		eiMetadata.addMeta(metaSelectionLimitType);

		EiColumn metaSelectionLimitValue = new EiColumn("selectionLimitValue");
		metaSelectionLimitValue.setFieldLength(16);
		metaSelectionLimitValue.setDescName("选项限制值");
		eiMetadata.addMeta(metaSelectionLimitValue);

		// The four audit columns all get length 20, which covers both the user names and the time
		// strings.
		EiColumn metaRecCreator = new EiColumn("recCreator");
		metaRecCreator.setFieldLength(20);
		metaRecCreator.setDescName("记录创建者");
		eiMetadata.addMeta(metaRecCreator);

		EiColumn metaRecCreateTime = new EiColumn("recCreateTime");
		metaRecCreateTime.setFieldLength(20);
		metaRecCreateTime.setDescName("记录创建时间");
		eiMetadata.addMeta(metaRecCreateTime);

		EiColumn metaRecRevisor = new EiColumn("recRevisor");
		metaRecRevisor.setFieldLength(20);
		metaRecRevisor.setDescName("记录修改者");
		eiMetadata.addMeta(metaRecRevisor);

		EiColumn metaRecReviseTime = new EiColumn("recReviseTime");
		metaRecReviseTime.setFieldLength(20);
		metaRecReviseTime.setDescName("记录修改时间");
		eiMetadata.addMeta(metaRecReviseTime);
	}

	/**
	 * Registering the eleven columns in the constructor makes every getMeta call in toMap find its
	 * column.
	 */
	public Tecqm02() {
		initMetaData();
	}

	/**
	 * 获取问题标识
	 * @return
	 */
	public String getQuestionId () {
		return questionId;
	}
	/**
	 * 设置问题标识
	 * @param questionId
	 */
	public void setQuestionId (String questionId) {
		// Like every setter here, this stores the argument as given, null included, replacing the
		// single-space default.
		this.questionId = questionId;
	}

	/**
	 * 获取所属问卷标识
	 * @return
	 */
	public String getQuestionnaireId () {
		return questionnaireId;
	}
	/**
	 * 设置所属问卷标识
	 * @param questionnaireId
	 */
	public void setQuestionnaireId (String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	/**
	 * 获取序号
	 * @return
	 */
	public String getOrderCondition () {
		return orderCondition;
	}
	/**
	 * 设置序号
	 * @param orderCondition
	 */
	public void setOrderCondition (String orderCondition) {
		this.orderCondition = orderCondition;
	}

	/**
	 * 获取问题描述
	 * @return
	 */
	public String getQuestionDesc () {
		return questionDesc;
	}
	/**
	 * 设置问题描述
	 * @param questionDesc
	 */
	public void setQuestionDesc (String questionDesc) {
		this.questionDesc = questionDesc;
	}

	/**
	 * 获取问题类型
	 * @return
	 */
	public String getQuestionType () {
		return questionType;
	}
	/**
	 * 设置问题类型
	 * @param questionType
	 */
	public void setQuestionType (String questionType) {
		this.questionType = questionType;
	}

	/**
	 * 获取选项限制类型
	 * @return
	 */
	public String getSelectionLimitType () {
		return selectionLimitType;
	}
	/**
	 * 设置选项限制类型
	 * @param selectionLimitType
	 */
	public void setSelectionLimitType (String selectionLimitType) {
		this.selectionLimitType = selectionLimitType;
	}

	/**
	 * 获取选项限制值
	 * @return
	 */
	public String getSelectionLimitValue () {
		return selectionLimitValue;
	}
	/**
	 * 设置选项限制值
	 * @param selectionLimitValue
	 */
	public void setSelectionLimitValue (String selectionLimitValue) {
		this.selectionLimitValue = selectionLimitValue;
	}

	/**
	 * 获取记录创建者
	 * @return
	 */
	public String getRecCreator () {
		return recCreator;
	}
	/**
	 * 设置记录创建者
	 * @param recCreator
	 */
	public void setRecCreator (String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 获取记录创建时间
	 * @return
	 */
	public String getRecCreateTime () {
		return recCreateTime;
	}
	/**
	 * 设置记录创建时间
	 * @param recCreateTime
	 */
	public void setRecCreateTime (String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 获取记录修改者
	 * @return
	 */
	public String getRecRevisor () {
		return recRevisor;
	}
	/**
	 * 设置记录修改者
	 * @param recRevisor
	 */
	public void setRecRevisor (String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 获取记录修改时间
	 * @return
	 */
	public String getRecReviseTime () {
		return recReviseTime;
	}
	/**
	 * 设置记录修改时间
	 * @param recReviseTime
	 */
	public void setRecReviseTime (String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * Each of the eleven entries is read by its column name, converted with StringUtils.toString,
	 * and passed to defaultIfEmpty with the current field value as the second argument. The map
	 * must not be null. Its keys have to match these names exactly, including case.
	 */
	public void fromMap(Map map){
		setQuestionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionId")), this.questionId));
		setQuestionnaireId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireId")), this.questionnaireId));
		setOrderCondition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orderCondition")), this.orderCondition));
		setQuestionDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionDesc")), this.questionDesc));
		setQuestionType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionType")), this.questionType));
		setSelectionLimitType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("selectionLimitType")), this.selectionLimitType));
		setSelectionLimitValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("selectionLimitValue")), this.selectionLimitValue));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
	}

	/**
	 * A new HashMap is built with one entry per field, under the same keys that fromMap reads.
	 * Each value is converted by StringUtils.toString together with the field's EiColumn, so every
	 * key here needs a column registered under the same name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("questionId", StringUtils.toString(questionId, eiMetadata.getMeta("questionId")));
		map.put("questionnaireId", StringUtils.toString(questionnaireId, eiMetadata.getMeta("questionnaireId")));
		map.put("orderCondition", StringUtils.toString(orderCondition, eiMetadata.getMeta("orderCondition")));
		map.put("questionDesc", StringUtils.toString(questionDesc, eiMetadata.getMeta("questionDesc")));
		map.put("questionType", StringUtils.toString(questionType, eiMetadata.getMeta("questionType")));
		map.put("selectionLimitType", StringUtils.toString(selectionLimitType, eiMetadata.getMeta("selectionLimitType")));
		map.put("selectionLimitValue", StringUtils.toString(selectionLimitValue, eiMetadata.getMeta("selectionLimitValue")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}

}
