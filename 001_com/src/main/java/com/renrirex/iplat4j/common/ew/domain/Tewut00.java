/*
 * Holds one key-value row (name, current value, growth step, description) and converts it to and
 * from a string-keyed map. Both conversions use the column descriptors that the constructor
 * registers in eiMetadata, and fKeyName is the only primary-key column.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值信息
 * description: 其他字段继承自DaoEPBase
 * @DefinitionName:Tewut00
 * 
 * */
public class Tewut00 extends DaoEPBase {
	
	private String fKeyName = "";//键名
	/**
	 * Unlike the string fields, both Long fields start as null, so fromMap passes null as their
	 * fallback on a fresh instance.
	 */
	private Long fKeyValue;//键值
	private Long fPoolSize;//键值增长步长
	private String fDes = "";//描述信息

	/**
	 * The two Long columns are numeric with scale 0 and widths 20 and 11; the two text columns set
	 * only a length and a description.
	 */
	public void initMetaData(){
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("fKeyName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("键名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fKeyValue");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("键值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fPoolSize");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("键值增长步长");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fDes");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("描述信息");
		eiMetadata.addMeta(eiColumn);
	}
		
	public Tewut00(){
		initMetaData();
	}
	
		
	public String getFKeyName(){
		return fKeyName;
	}

	public void setFKeyName(String fKeyName){
		this.fKeyName=fKeyName;
	}
		
	public Long getFKeyValue(){
		return fKeyValue;
	}

	public void setFKeyValue(Long fKeyValue){
		this.fKeyValue=fKeyValue;
	}
		
	public Long getFPoolSize(){
		return fPoolSize;
	}

	public void setFPoolSize(Long fPoolSize){
		this.fPoolSize=fPoolSize;
	}
		
	public String getFDes(){
		return fDes;
	}

	public void setFDes(String fDes){
		this.fDes=fDes;
	}
		
	@Override
	public void fromMap(Map map) {
		// Each key's converted value replaces the field, with the field's existing value passed as
		// the fallback argument.
		setFKeyName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fKeyName")),fKeyName));		
		setFKeyValue(NumberUtils.toLong(StringUtils.toString(map.get("fKeyValue")),fKeyValue));		
		setFPoolSize(NumberUtils.toLong(StringUtils.toString(map.get("fPoolSize")),fPoolSize));		
		setFDes(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fDes")),fDes));		
	}

	@Override
	public Map toMap() {
		 // toMap relies on initMetaData having registered every key it looks up with getMeta.
		 Map<String, Object> map = new HashMap<String, Object>();
		map.put("fKeyName",StringUtils.toString(fKeyName,eiMetadata.getMeta("fKeyName")));
		map.put("fKeyValue",StringUtils.toString(fKeyValue,eiMetadata.getMeta("fKeyValue")));
		map.put("fPoolSize",StringUtils.toString(fPoolSize,eiMetadata.getMeta("fPoolSize")));
		map.put("fDes",StringUtils.toString(fDes,eiMetadata.getMeta("fDes")));
		return map;
	}
}
