/*
 * Holds a questionnaire record as twelve String properties: eight describe the questionnaire and
 * four record who created and last revised it and when. The constructor registers an EiColumn for
 * each property in the inherited eiMetadata. fromMap and toMap move the same twelve properties in
 * and out of a map keyed by property name, and toMap pairs each value with its column metadata.
 * The key strings in initMetaData, fromMap and toMap must match for that pairing to line up.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One questionnaire: its name, open period (yyyyMMdd), and whether answers may be anonymous or only one per user.
 */
public class Tecqm01 extends DaoEPBase {

    /**
     * Each field starts as a single space, never null, and fromMap passes that current value as
     * its fallback argument.
     */
    private String questionnaireId = " ";	// 问卷标识
    private String questionnaireName = " ";	// 问卷名称
    private String questionnaireDesc = " ";	// 问卷描述
    private String startTime = " ";	// 开始时间
    private String endTime = " ";	// 结束时间
    private String isAnony = " ";	// 是否允许匿名
    private String isLimit = " ";	// 是否限制重复提交
    private String questionnaireState = " ";	// 问卷状态
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * Registers the twelve columns in field order on the inherited eiMetadata, with
     * questionnaireId as the only primary-key column. Other lengths range from 1 for the two flags
     * up to 500 for the description.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("questionnaireId");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("问卷标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("questionnaireName");
        column.setFieldLength(100);
        column.setDescName("问卷名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("questionnaireDesc");
        column.setFieldLength(500);
        column.setDescName("问卷描述");
        eiMetadata.addMeta(column);
        // startTime and endTime are declared with length 8, so an eight-digit yyyyMMdd value fits
        // exactly. This class does not parse the value or compare the start with the end.
        column = new EiColumn("startTime");
        column.setFieldLength(8);
        column.setDescName("开始时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("endTime");
        column.setFieldLength(8);
        column.setDescName("结束时间");
        eiMetadata.addMeta(column);
        // isAnony and isLimit are declared one character long. Nothing in this class checks which
        // character is stored in them.
        column = new EiColumn("isAnony");
        column.setFieldLength(1);
        column.setDescName("是否允许匿名");
        eiMetadata.addMeta(column);
        column = new EiColumn("isLimit");
        column.setFieldLength(1);
        column.setDescName("是否限制重复提交");
        eiMetadata.addMeta(column);
        // questionnaireState is declared with length 2. No values for it are defined or checked
        // here.
        column = new EiColumn("questionnaireState");
        column.setFieldLength(2);
        column.setDescName("问卷状态");
        eiMetadata.addMeta(column);
        // The four rec columns hold record bookkeeping: creator and revisor allow 16 each and the
        // two times allow 14 each.
        column = new EiColumn("recCreator");
        column.setFieldLength(16);
        column.setDescName("记录创建者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreateTime");
        column.setFieldLength(14);
        column.setDescName("记录创建时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("recRevisor");
        column.setFieldLength(16);
        column.setDescName("记录修改者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recReviseTime");
        column.setFieldLength(14);
        column.setDescName("记录修改时间");
        eiMetadata.addMeta(column);
    }

    /**
     * Registering the metadata in the constructor lets toMap find every column right after
     * construction.
     */
    public Tecqm01() {
        initMetaData();
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }
    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }
    public String getQuestionnaireName() {
        return questionnaireName;
    }
    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }
    public String getQuestionnaireDesc() {
        return questionnaireDesc;
    }
    public void setQuestionnaireDesc(String questionnaireDesc) {
        this.questionnaireDesc = questionnaireDesc;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getIsAnony() {
        return isAnony;
    }
    /**
     * Stores the flag as given; no allowed set of values is enforced here.
     */
    public void setIsAnony(String isAnony) {
        this.isAnony = isAnony;
    }
    public String getIsLimit() {
        return isLimit;
    }
    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }
    public String getQuestionnaireState() {
        return questionnaireState;
    }
    public void setQuestionnaireState(String questionnaireState) {
        this.questionnaireState = questionnaireState;
    }
    public String getRecCreator() {
        return recCreator;
    }
    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }
    public String getRecCreateTime() {
        return recCreateTime;
    }
    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }
    public String getRecRevisor() {
        return recRevisor;
    }
    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }
    public String getRecReviseTime() {
        return recReviseTime;
    }
    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    /**
     * For each of the twelve properties this calls StringUtils.toString on map.get of the
     * property's name. It then passes that result to defaultIfEmpty with the field's current value
     * as the second argument, and stores the outcome through the setter. With startTime still " "
     * and the map holding "startTime" -> "20250131", the call becomes defaultIfEmpty("20250131", "
     * "). The map must be non-null, since get is called on it directly.
     */
    public void fromMap(Map map) {
        setQuestionnaireId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireId")), questionnaireId));
        setQuestionnaireName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireName")), questionnaireName));
        setQuestionnaireDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireDesc")), questionnaireDesc));
        setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("startTime")), startTime));
        setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("endTime")), endTime));
        setIsAnony(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isAnony")), isAnony));
        setIsLimit(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isLimit")), isLimit));
        setQuestionnaireState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionnaireState")), questionnaireState));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    /**
     * Returns a fresh HashMap with exactly twelve entries, one per field, under the keys fromMap
     * reads. Each value passes through StringUtils.toString with the EiColumn fetched by the same
     * key, so the strings here must match the names given in initMetaData. Changing the returned
     * map does not reassign any field.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("questionnaireId", StringUtils.toString(questionnaireId, eiMetadata.getMeta("questionnaireId")));
        map.put("questionnaireName", StringUtils.toString(questionnaireName, eiMetadata.getMeta("questionnaireName")));
        map.put("questionnaireDesc", StringUtils.toString(questionnaireDesc, eiMetadata.getMeta("questionnaireDesc")));
        map.put("startTime", StringUtils.toString(startTime, eiMetadata.getMeta("startTime")));
        map.put("endTime", StringUtils.toString(endTime, eiMetadata.getMeta("endTime")));
        map.put("isAnony", StringUtils.toString(isAnony, eiMetadata.getMeta("isAnony")));
        map.put("isLimit", StringUtils.toString(isLimit, eiMetadata.getMeta("isLimit")));
        map.put("questionnaireState", StringUtils.toString(questionnaireState, eiMetadata.getMeta("questionnaireState")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
