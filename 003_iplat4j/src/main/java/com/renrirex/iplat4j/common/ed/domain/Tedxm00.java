/*
 * Holds one parameter-definition row of ten string columns, with paramId as the primary key. It
 * converts that row to and from a map keyed by the camelCase field names. The constructor
 * registers the column descriptions in the inherited eiMetadata, and toMap uses them to format
 * each value. fromMap differs from a plain overwrite: it hands each field's current value to
 * StringUtils.defaultIfEmpty as the fallback for the incoming entry.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedxm00 extends DaoEPBase{
		
	/**
	 * Every field starts as a single space. That space is the fallback fromMap passes for each key
	 * on a newly constructed instance.
	 */
	private  String paramId = " ";
	private  String serviceId = " ";    
	private  String paramKey = " ";
	private  String paramKeyCname = " ";
	private  String paramType = " ";
	private  String paramDefValue = " ";
	private  String recCreator = " ";
	private  String recCreateTime = " ";
	private  String recRevisor = " ";
	private  String recReviseTime = " ";
	
	
	/**
	 * The keys registered here are camelCase. They must match the strings used in fromMap and
	 * toMap, because toMap finds each column's description by that key.
	 */
	public void initMetaData() {
		
		EiColumn eiColumn = new EiColumn("paramId");
		eiColumn.setPrimaryKey(true);
		// Written as 50+2, this gives a length of 52. paramId, serviceId and paramKey use that
		// length, while paramKeyCname and paramDefValue get 50.
		eiColumn.setFieldLength(50+2);
		eiColumn.setDescName("参数主键");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("serviceId");
		eiColumn.setFieldLength(50+2);
		eiColumn.setDescName("微服务主键");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramKey");
		eiColumn.setFieldLength(50+2);
		eiColumn.setDescName("参数英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramKeyCname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("参数中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramType");
		// paramType is the shortest column at 16. The two time columns get 14.
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramDefValue");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("预设参数值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("创建人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("修改人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("修改时间");
		eiMetadata.addMeta(eiColumn);
		
	}

	/**
	 * initMetaData has to run here, before any toMap call, so that eiMetadata can return a
	 * description for each key.
	 */
	public Tedxm00(){
		initMetaData();
	}

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public String getParamKeyCname() {
		return paramKeyCname;
	}

	public void setParamKeyCname(String paramKeyCname) {
		this.paramKeyCname = paramKeyCname;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getParamDefValue() {
		return paramDefValue;
	}

	public void setParamDefValue(String paramDefValue) {
		this.paramDefValue = paramDefValue;
	}

	public String getRecCreator() {
		return recCreator;
	}

	@Override
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	@Override
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	@Override
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	@Override
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	@Override
	public void fromMap(Map map){
		
		// Each line converts the raw entry with StringUtils.toString and supplies the field's
		// current value as the defaultIfEmpty fallback. The outcome therefore depends on what the
		// field held before the call, not on a fixed default.
		setParamId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramId")), paramId));
		setServiceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceId")), serviceId));                
		setParamKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramKey")), paramKey));
		setParamKeyCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramKeyCname")), paramKeyCname));
		setParamType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramType")), paramType));
		setParamDefValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramDefValue")), paramDefValue));
		// These setters are the overrides declared above, so the values written here go into this
		// class's fields.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		
	}
	/**
	 * Returns a new HashMap with one entry per column. Each value is passed to
	 * StringUtils.toString along with the EiColumn that eiMetadata holds under the same key it is
	 * stored under.
	 */
	@Override
	public Map toMap(){
		
		Map map = new HashMap();
		map.put("paramId", StringUtils.toString(paramId, eiMetadata.getMeta("paramId")));
		map.put("serviceId", StringUtils.toString(serviceId, eiMetadata.getMeta("serviceId")));                
		map.put("paramKey", StringUtils.toString(paramKey, eiMetadata.getMeta("paramKey")));
		map.put("paramKeyCname", StringUtils.toString(paramKeyCname, eiMetadata.getMeta("paramKeyCname")));
		map.put("paramType", StringUtils.toString(paramType, eiMetadata.getMeta("paramType")));
		map.put("paramDefValue", StringUtils.toString(paramDefValue, eiMetadata.getMeta("paramDefValue")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));	
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		
		return map;
	}

}
