/*
 * Holds one row keyed by funcId, with module names, a type, a description and the creation,
 * revision and archive stamp columns, and moves it between typed fields and a plain Map. The
 * constructor registers column metadata in the inherited eiMetadata, and toMap then reads each
 * field's length and scale from it. fromMap reads the same key names back, with the current field
 * values as fallbacks.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All ten fields start as a single space, so a fresh object has a non-null value for every key
 * toMap writes.
 */
public class Tedbl10  extends DaoEPBase{

	//功能标识
	private String funcId = " ";

	//一级模块英文名
	private String moduleEname1 = " ";

	//二级模块英文名
	private String moduleEname2 = " ";

	//功能类型
	private String funcType = " ";

	//功能描述
	private String funcDesc = " ";

	//记录创建责任者
	private String recCreator = " ";

	//记录创建时刻
	private String recCreateTime = " ";

	//记录修改责任者
	private String recRevisor = " ";

	//记录修改时刻
	private String recReviseTime = " ";

	//归档标记
	private String archiveFlag = " ";


	/**
	 * Registers the ten columns in field order. funcId is the only one marked as primary key, and
	 * none is given a type or scale, so toMap passes whatever scale EiColumn defaults to.
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("funcId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("功能标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname1");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname2");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("二级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("funcType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("功能类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("funcDesc");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("功能描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Builds the metadata at once, so toMap can look up any column on a new instance.
	 */
	public Tedbl10(){
		initMetaData();
	}

	public String getFuncId(){
		return this.funcId;
	}				
	/**
	 * Setters store the argument unchecked; null, or a value longer than the registered length,
	 * reaches toMap as it is.
	 */
	public void setFuncId(String funcId){
		this.funcId = funcId;
	}

	public String getModuleEname1(){
		return this.moduleEname1;
	}				
	public void setModuleEname1(String moduleEname1){
		this.moduleEname1 = moduleEname1;
	}

	public String getModuleEname2(){
		return this.moduleEname2;
	}				
	public void setModuleEname2(String moduleEname2){
		this.moduleEname2 = moduleEname2;
	}

	public String getFuncType(){
		return this.funcType;
	}				
	public void setFuncType(String funcType){
		this.funcType = funcType;
	}

	public String getFuncDesc(){
		return this.funcDesc;
	}				
	public void setFuncDesc(String funcDesc){
		this.funcDesc = funcDesc;
	}

	public String getRecCreator(){
		return this.recCreator;
	}				
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}

	public String getRecCreateTime(){
		return this.recCreateTime;
	}				
	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor(){
		return this.recRevisor;
	}				
	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime(){
		return this.recReviseTime;
	}				
	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag(){
		return this.archiveFlag;
	}				
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}


	/**
	 * Reads each key with a direct (String) cast, unlike Tedbl07, which converts through
	 * StringUtils.toString. A non-String value, such as a number, under any of these keys throws
	 * ClassCastException. A missing key gives null, with the current field value passed as the
	 * fallback.
	 */
	public void fromMap(Map mp){
		setFuncId(StringUtils.defaultIfEmpty((String)mp.get("funcId"),funcId));
		setModuleEname1(StringUtils.defaultIfEmpty((String)mp.get("moduleEname1"),moduleEname1));
		setModuleEname2(StringUtils.defaultIfEmpty((String)mp.get("moduleEname2"),moduleEname2));
		setFuncType(StringUtils.defaultIfEmpty((String)mp.get("funcType"),funcType));
		setFuncDesc(StringUtils.defaultIfEmpty((String)mp.get("funcDesc"),funcDesc));
		setRecCreator(StringUtils.defaultIfEmpty((String)mp.get("recCreator"),recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)mp.get("recCreateTime"),recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)mp.get("recRevisor"),recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)mp.get("recReviseTime"),recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)mp.get("archiveFlag"),archiveFlag));
	}

	/**
	 * Builds a new HashMap with all ten keys, passing StringUtils.toString the field plus the
	 * column's field length and scale read from eiMetadata; for example, funcId goes with 30 and
	 * the default scale, and archiveFlag goes with 1.
	 */
	public Map toMap() {
		Map mp = new HashMap();
		// getMeta's result is dereferenced directly, so each name here must exactly match one
		// registered in initMetaData; if getMeta returned null for a name, this line would throw
		// NullPointerException.
		mp.put("funcId",StringUtils.toString(funcId,eiMetadata.getMeta("funcId").getFieldLength(),eiMetadata.getMeta("funcId").getScaleLength()));
		mp.put("moduleEname1",StringUtils.toString(moduleEname1,eiMetadata.getMeta("moduleEname1").getFieldLength(),eiMetadata.getMeta("moduleEname1").getScaleLength()));
		mp.put("moduleEname2",StringUtils.toString(moduleEname2,eiMetadata.getMeta("moduleEname2").getFieldLength(),eiMetadata.getMeta("moduleEname2").getScaleLength()));
		mp.put("funcType",StringUtils.toString(funcType,eiMetadata.getMeta("funcType").getFieldLength(),eiMetadata.getMeta("funcType").getScaleLength()));
		mp.put("funcDesc",StringUtils.toString(funcDesc,eiMetadata.getMeta("funcDesc").getFieldLength(),eiMetadata.getMeta("funcDesc").getScaleLength()));
		mp.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		mp.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		mp.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		mp.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		mp.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		// The keys match those fromMap reads, so this map can be fed to fromMap on another
		// Tedbl10.
		return mp;
	}

}
