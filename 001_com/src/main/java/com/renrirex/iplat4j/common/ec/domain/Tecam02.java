/*
 * Holds one row of article operation records as six string fields and describes those columns to
 * the framework, with operateId as the single primary key. The constructor runs initMetaData so
 * the inherited eiMetadata has every column before toMap reads it back by name. fromMap copies map
 * values into the fields through the setters, and toMap builds a fresh HashMap from the fields
 * formatted against each column's metadata. The column names in initMetaData, the map keys and the
 * fields must therefore stay in step.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章操作记录 entity对象
 */
public class Tecam02 extends DaoEPBase
{

	
	/**
	 * Every field starts as a single space rather than null or empty, and on a fresh instance that
	 * space is the fallback fromMap hands to defaultIfEmpty.
	 */
	private String operateId = " ";
	private String articleId = " ";
	private String operateType = " ";
	private String operateState = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";


	public void initMetaData()
	{
		// Each block builds one EiColumn, sets its key flag, length and description, then
		// registers it; the same local is reused, so a column must be added before the variable is
		// reassigned.
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("operateId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文章操作标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleId");	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文章标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("operateType");	
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("操作类型");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("operateState");	
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("操作后状态");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");	
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");	
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam02()
	{
		initMetaData();
	}


	public  String getOperateId()
	{
		return operateId;
	}
	public  void setOperateId(String operateId)
	{
		this.operateId = operateId;
	}


	public  String getArticleId()
	{
		return articleId;
	}
	public  void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}


	public  String getOperateType()
	{
		return operateType;
	}
	public  void setOperateType(String operateType)
	{
		this.operateType = operateType;
	}


	public  String getOperateState()
	{
		return operateState;
	}
	public  void setOperateState(String operateState)
	{
		this.operateState = operateState;
	}


	public  String getRecCreator()
	{
		return recCreator;
	}
	public  void setRecCreator(String recCreator)
	{
		this.recCreator = recCreator;
	}


	public  String getRecCreateTime()
	{
		return recCreateTime;
	}
	public  void setRecCreateTime(String recCreateTime)
	{
		this.recCreateTime = recCreateTime;
	}

	/**
	 * Each entry is fetched with map.get, which yields null for a missing key, converted with
	 * StringUtils.toString, and passed to defaultIfEmpty with the field's current value as the
	 * second argument before the setter stores the result.
	 */
	public void fromMap(Map map) {
		setOperateId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("operateId")), operateId));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleId")), articleId));
		setOperateType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("operateType")), operateType));
		setOperateState(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("operateState")), operateState));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreateTime")), recCreateTime));
	}
	/**
	 * A new map is built on every call, so putting into it does not touch the entity's fields;
	 * each value goes through StringUtils.toString together with that column's registered
	 * metadata.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("operateId", StringUtils.toString(operateId, eiMetadata
				.getMeta("operateId")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("operateType", StringUtils.toString(operateType, eiMetadata
				.getMeta("operateType")));
		map.put("operateState", StringUtils.toString(operateState, eiMetadata
				.getMeta("operateState")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata
				.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata
				.getMeta("recCreateTime")));
		return map;
	}

}
