/*
 * Holds one record of ten string fields, describes them as column metadata, and copies them to and
 * from plain maps under the same key names. The constructor calls initMetaData, which fills the
 * inherited eiMetadata; toMap then looks up each field's column by name, so keys, field names and
 * column names must stay identical. fromMap reads values in from a map and keeps the current value
 * wherever the map gives no usable one. Every field starts as a single space rather than null.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teccm06 extends DaoEPBase {
    /**
     * 同步标识
     */
    private String synId = " ";
    /**
     * 所属栏目标识
     */
    private String columnId = " ";
    /**
     * 有效开始时间
     */
    private String validStartTime = " ";
    /**
     * 有效截止时间
     */
    private String validEndTime = " ";
    /**
     * 文章创建开始时间
     */
    private String articleCreateStartTime = " ";
    /**
     * 文章创建截止时间
     */
    private String articleCreateEndTime = " ";
    /**
     * 筛选条件
     */
    private String conditionSql = " ";
    /**
     * 允许同步状态
     */
    private String allowedStatus = " ";
    /**
     * 同步模式（复制、引用）
     */
    private String synMode = " ";
    /**
     * 同步类别（分发、汇总）
     */
    private String synType = " ";
    
    /**
     * Registers ten EiColumn entries in the eiMetadata inherited from DaoEPBase, one per field and
     * in field order, reusing a single local variable for each. The names given here are the
     * lookup keys toMap passes to getMeta, so renaming a field means changing its column name here
     * and both map keys below.
     */
    public void initMetaData() {
		//同步标识
		EiColumn eiColumn = new EiColumn("synId");
		// synId is the only column flagged as primary key; every other column leaves that flag
		// unset.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("同步标识");
		eiMetadata.addMeta(eiColumn);
		//所属栏目标识
		eiColumn = new EiColumn("columnId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("所属栏目标识");
		eiMetadata.addMeta(eiColumn);
		//有效开始时间
		eiColumn = new EiColumn("validStartTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("有效开始时间");
		eiMetadata.addMeta(eiColumn);
		//有效截止时间
		eiColumn = new EiColumn("validEndTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("有效截止时间");
		eiMetadata.addMeta(eiColumn);
		//文章创建开始时间
		eiColumn = new EiColumn("articleCreateStartTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文章创建开始时间");
		eiMetadata.addMeta(eiColumn);
		//文章创建截止时间
		eiColumn = new EiColumn("articleCreateEndTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文章创建截止时间");
		eiMetadata.addMeta(eiColumn);
		//筛选条件
		eiColumn = new EiColumn("conditionSql");
		// conditionSql is the one wide column at 2000; the six identifier and time columns use 20
		// and the three status or mode columns use 2.
		eiColumn.setFieldLength(2000);
		eiColumn.setDescName("筛选条件");
		eiMetadata.addMeta(eiColumn);
		//允许同步状态
		eiColumn = new EiColumn("allowedStatus");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("允许同步状态");
		eiMetadata.addMeta(eiColumn);
		//同步模式（复制、引用）
		eiColumn = new EiColumn("synMode");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("同步模式（复制、引用）");
		eiMetadata.addMeta(eiColumn);
		//同步类别（分发、汇总）
		eiColumn = new EiColumn("synType");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("同步类别（分发、汇总）");
		eiMetadata.addMeta(eiColumn);
    }
    
    /**
     * Metadata must exist before toMap runs, so it is built here rather than left to callers.
     */
    public Teccm06() {
    	initMetaData();
    }
    
    public String getSynId() {
    	return this.synId;
    }

    /**
     * Like every setter below, this stores the argument as given, null included, with no check
     * against the field length declared in initMetaData.
     */
    public void setSynId( String synId ){
    	this.synId = synId;
    }
    
    public String getColumnId() {
    	return this.columnId;
    }

    public void setColumnId( String columnId ){
    	this.columnId = columnId;
    }
    
    public String getValidStartTime() {
    	return this.validStartTime;
    }

    public void setValidStartTime( String validStartTime ){
    	this.validStartTime = validStartTime;
    }
    
    public String getValidEndTime() {
    	return this.validEndTime;
    }

    public void setValidEndTime( String validEndTime ){
    	this.validEndTime = validEndTime;
    }
    
    public String getArticleCreateStartTime() {
    	return this.articleCreateStartTime;
    }

    public void setArticleCreateStartTime( String articleCreateStartTime ){
    	this.articleCreateStartTime = articleCreateStartTime;
    }
    
    public String getArticleCreateEndTime() {
    	return this.articleCreateEndTime;
    }

    public void setArticleCreateEndTime( String articleCreateEndTime ){
    	this.articleCreateEndTime = articleCreateEndTime;
    }
    
    public String getConditionSql() {
    	return this.conditionSql;
    }

    public void setConditionSql( String conditionSql ){
    	this.conditionSql = conditionSql;
    }
    
    public String getAllowedStatus() {
    	return this.allowedStatus;
    }

    public void setAllowedStatus( String allowedStatus ){
    	this.allowedStatus = allowedStatus;
    }
    
    public String getSynMode() {
    	return this.synMode;
    }

    public void setSynMode( String synMode ){
    	this.synMode = synMode;
    }
    
    public String getSynType() {
    	return this.synType;
    }

    public void setSynType( String synType ){
    	this.synType = synType;
    }
    
	/**
	 * Each field gets the map value for its own key, converted by StringUtils.toString and passed
	 * to defaultIfEmpty with the field's current value as the fallback. So on a fresh object, a
	 * map holding only synId "A1" sets synId to "A1" and leaves the other nine at " ". On a filled
	 * object, absent keys keep the values already held. The map is raw, so any value type reaches
	 * StringUtils.toString.
	 */
	public void fromMap(Map map){
		this.setSynId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("synId")),this.synId));
		this.setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")),this.columnId));
		this.setValidStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("validStartTime")),this.validStartTime));
		this.setValidEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("validEndTime")),this.validEndTime));
		this.setArticleCreateStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleCreateStartTime")),this.articleCreateStartTime));
		this.setArticleCreateEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleCreateEndTime")),this.articleCreateEndTime));
		this.setConditionSql(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("conditionSql")),this.conditionSql));
		this.setAllowedStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("allowedStatus")),this.allowedStatus));
		this.setSynMode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("synMode")),this.synMode));
		this.setSynType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("synType")),this.synType));
	}
	/**
	 * Builds a new HashMap on each call, so callers may change the result without touching this
	 * object.
	 */
	public Map toMap()
	{
		Map map = new HashMap();
		// Each value is converted together with its own column metadata from eiMetadata, fetched
		// by the same name used as the map key. A key missing from initMetaData would pass
		// whatever getMeta returns for an unknown name. This applies to all ten keys down to
		// synType, which keep the order of initMetaData.
		map.put("synId",StringUtils.toString(this.synId, eiMetadata.getMeta("synId")));
		map.put("columnId",StringUtils.toString(this.columnId, eiMetadata.getMeta("columnId")));
		map.put("validStartTime",StringUtils.toString(this.validStartTime, eiMetadata.getMeta("validStartTime")));
		map.put("validEndTime",StringUtils.toString(this.validEndTime, eiMetadata.getMeta("validEndTime")));
		map.put("articleCreateStartTime",StringUtils.toString(this.articleCreateStartTime, eiMetadata.getMeta("articleCreateStartTime")));
		map.put("articleCreateEndTime",StringUtils.toString(this.articleCreateEndTime, eiMetadata.getMeta("articleCreateEndTime")));
		map.put("conditionSql",StringUtils.toString(this.conditionSql, eiMetadata.getMeta("conditionSql")));
		map.put("allowedStatus",StringUtils.toString(this.allowedStatus, eiMetadata.getMeta("allowedStatus")));
		map.put("synMode",StringUtils.toString(this.synMode, eiMetadata.getMeta("synMode")));
		map.put("synType",StringUtils.toString(this.synType, eiMetadata.getMeta("synType")));
		// The map always holds exactly these ten keys, whatever the field values are.
		return map;
	}
 
}
