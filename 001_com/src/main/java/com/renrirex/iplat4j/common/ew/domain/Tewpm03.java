/*
 * Holds one project upgrade requirement record and moves it between typed fields and a
 * string-keyed map for the DaoEPBase framework. The constructor registers a column descriptor for
 * each of the seven fields in eiMetadata. toMap looks each descriptor up by the same name to
 * format that field's value as a string, and fromMap reads the same keys back and converts them to
 * each field's type. Column names, map keys and field names must stay identical across
 * initMetaData, fromMap and toMap, or a lookup will miss.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目升级需求
 * description: 其他字段继承自DaoEPBase
 * @DefinitionName:Tewpm03
 * 
 * */
public class Tewpm03 extends DaoEPBase {
	
	/**
	 * Numeric fields start at 0 and string fields at a single space, so the fallback that fromMap
	 * passes for each key is never null on a fresh instance.
	 */
	private Long projectUpdateId = new Long(0);//项目升级需求ID
	private Long projectRequirmentUpdateId = new Long(0);//项目升级需求请求ID
	private Integer projectCritical = new Integer(0);//紧急程度
	private String projectUpdateEstimatetime = " ";//预计完成时间
	private String processInsId = " ";//流程实例
	private String projectUpdateRquDes = " ";//项目升级需求描述
	private String projectId = " ";//项目编号

	/**
	 * Builds the column list in eiMetadata, configuring each EiColumn fully before addMeta and
	 * then reusing the one variable for the next column; only projectUpdateId is flagged as
	 * primary key.
	 */
	public void initMetaData(){
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("projectUpdateId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("项目升级需求ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectRequirmentUpdateId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("项目升级需求请求ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectCritical");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("项目升级需求紧急程度");
		eiMetadata.addMeta(eiColumn);
		// No type or scale is set for this column or for the two text columns below, so they keep
		// whatever EiColumn assigns by default.
		eiColumn = new EiColumn("projectUpdateEstimatetime");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("项目升级预计完成时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processInsId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例的标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectUpdateRquDes");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("项目升级需求描述");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("项目编号");
		eiMetadata.addMeta(eiColumn);
	}
		
	/**
	 * Metadata must be registered here before toMap runs, because toMap fetches each column's
	 * descriptor by name.
	 */
	public Tewpm03(){
		initMetaData();
	}
	
		
	public Long getProjectUpdateId(){
		return projectUpdateId;
	}

	public void setProjectUpdateId(Long projectUpdateId){
		this.projectUpdateId=projectUpdateId;
	}
		
	public Long getProjectRequirmentUpdateId(){
		return projectRequirmentUpdateId;
	}

	public void setProjectRequirmentUpdateId(Long projectRequirmentUpdateId){
		this.projectRequirmentUpdateId=projectRequirmentUpdateId;
	}
		
	public Integer getProjectCritical(){
		return projectCritical;
	}

	public void setProjectCritical(Integer projectCritical){
		this.projectCritical=projectCritical;
	}
		
	public String getProjectUpdateEstimatetime(){
		return projectUpdateEstimatetime;
	}

	public void setProjectUpdateEstimatetime(String projectUpdateEstimatetime){
		this.projectUpdateEstimatetime=projectUpdateEstimatetime;
	}
		
	public String getProcessInsId(){
		return processInsId;
	}

	public void setProcessInsId(String processInsId){
		this.processInsId=processInsId;
	}
		
	public String getProjectUpdateRquDes(){
		return projectUpdateRquDes;
	}

	public void setProjectUpdateRquDes(String projectUpdateRquDes){
		this.projectUpdateRquDes=projectUpdateRquDes;
	}
		
	public String getProjectId(){
		return projectId;
	}

	public void setProjectId(String projectId){
		this.projectId=projectId;
	}
		
	@Override
	public void fromMap(Map map) {
		// Each map value is stringified, then converted to the field's type with the field's
		// current value passed as the fallback, so on a fresh instance the three numeric columns
		// get 0 as that fallback.
		setProjectUpdateId(NumberUtils.toLong(StringUtils.toString(map.get("projectUpdateId")),projectUpdateId));		
		setProjectRequirmentUpdateId(NumberUtils.toLong(StringUtils.toString(map.get("projectRequirmentUpdateId")),projectRequirmentUpdateId));		
		setProjectCritical(NumberUtils.toInteger(StringUtils.toString(map.get("projectCritical")),projectCritical));		
		// String columns go through defaultIfEmpty with the current value, which is a single space
		// on a fresh instance.
		setProjectUpdateEstimatetime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectUpdateEstimatetime")),projectUpdateEstimatetime));		
		setProcessInsId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processInsId")),processInsId));		
		setProjectUpdateRquDes(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectUpdateRquDes")),projectUpdateRquDes));		
		setProjectId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectId")),projectId));		
	}

	@Override
	public Map toMap() {
		 // A new map is built on every call; each value is formatted by StringUtils.toString
		 // together with the descriptor registered under the same key.
		 Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectUpdateId",StringUtils.toString(projectUpdateId,eiMetadata.getMeta("projectUpdateId")));
		map.put("projectRequirmentUpdateId",StringUtils.toString(projectRequirmentUpdateId,eiMetadata.getMeta("projectRequirmentUpdateId")));
		map.put("projectCritical",StringUtils.toString(projectCritical,eiMetadata.getMeta("projectCritical")));
		map.put("projectUpdateEstimatetime",StringUtils.toString(projectUpdateEstimatetime,eiMetadata.getMeta("projectUpdateEstimatetime")));
		map.put("processInsId",StringUtils.toString(processInsId,eiMetadata.getMeta("processInsId")));
		map.put("projectUpdateRquDes",StringUtils.toString(projectUpdateRquDes,eiMetadata.getMeta("projectUpdateRquDes")));
		map.put("projectId",StringUtils.toString(projectId,eiMetadata.getMeta("projectId")));
		return map;
	}
}
