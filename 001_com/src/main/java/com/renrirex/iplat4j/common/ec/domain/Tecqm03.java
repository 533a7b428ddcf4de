/*
 * Holds one option row as eight String properties: its own id, the id of the question it belongs
 * to, its text, its order value, and four record-keeping fields. The constructor registers an
 * EiColumn for each property in the inherited eiMetadata. fromMap fills the properties from a map
 * keyed by property name. toMap writes them back, with each value paired to the column metadata of
 * that name.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One selection (answer option) of a questionnaire question.
 */
public class Tecqm03 extends DaoEPBase {

    /**
     * All eight fields start as a single space, so none is null until a setter or fromMap stores
     * null.
     */
    private String selectionId = " ";	// 选项标识
    private String questionId = " ";	// 所属问题标识
    private String selectionDesc = " ";	// 选项描述
    private String orderCondition = " ";	// 序号
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * Registers the eight columns in field order, with two of them marked as primary key.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("selectionId");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("选项标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("questionId");
        // questionId is also marked primary key, so a row is identified by selectionId and
        // questionId together rather than by selectionId alone.
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("所属问题标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("selectionDesc");
        column.setFieldLength(200);
        column.setDescName("选项描述");
        eiMetadata.addMeta(column);
        // orderCondition is a String field with length 4. Compared as text, "10" orders before "9"
        // unless the values share a width.
        column = new EiColumn("orderCondition");
        column.setFieldLength(4);
        column.setDescName("序号");
        eiMetadata.addMeta(column);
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
     * The metadata has to exist before toMap runs, because toMap looks up a column for every
     * field.
     */
    public Tecqm03() {
        initMetaData();
    }

    public String getSelectionId() {
        return selectionId;
    }
    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }
    public String getQuestionId() {
        return questionId;
    }
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    public String getSelectionDesc() {
        return selectionDesc;
    }
    public void setSelectionDesc(String selectionDesc) {
        this.selectionDesc = selectionDesc;
    }
    public String getOrderCondition() {
        return orderCondition;
    }
    public void setOrderCondition(String orderCondition) {
        this.orderCondition = orderCondition;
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
     * Each of the eight properties is set from map.get of its own name, converted by
     * StringUtils.toString. The field's current value is passed to defaultIfEmpty as the second
     * argument. Both key parts, selectionId and questionId, are read here like any other property.
     * The map must be non-null, since get is called on it directly.
     */
    public void fromMap(Map map) {
        setSelectionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("selectionId")), selectionId));
        setQuestionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionId")), questionId));
        setSelectionDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("selectionDesc")), selectionDesc));
        setOrderCondition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orderCondition")), orderCondition));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    /**
     * Returns a new HashMap with exactly eight entries, both key columns included. Each value is
     * paired through StringUtils.toString with the EiColumn registered under the same name in
     * initMetaData.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("selectionId", StringUtils.toString(selectionId, eiMetadata.getMeta("selectionId")));
        map.put("questionId", StringUtils.toString(questionId, eiMetadata.getMeta("questionId")));
        map.put("selectionDesc", StringUtils.toString(selectionDesc, eiMetadata.getMeta("selectionDesc")));
        map.put("orderCondition", StringUtils.toString(orderCondition, eiMetadata.getMeta("orderCondition")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
