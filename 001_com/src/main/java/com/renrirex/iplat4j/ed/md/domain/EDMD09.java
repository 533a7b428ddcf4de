/*
 * Adds a model Chinese name and a data model name to the Tedmd09 record, chaining each step to the
 * parent. initMetaData appends two 100-character columns after the parent's columns. fromMap and
 * toMap handle the parent's keys before these two. The constructor runs initMetaData, so both
 * columns are registered once an instance exists.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.common.ed.domain.Tedmd09;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EDMD09 extends Tedmd09 {

    /**
     * Both fields start as a single space, which is the fallback fromMap uses on a fresh instance.
     */
    private String modelCname = " ";
    private String dataModelName=" ";


    public  void   initMetaData(){
    	// The parent's columns come first, and the two added here are looked up by key in toMap.
    	super.initMetaData();
    	EiColumn col = new EiColumn("modelCname");
      	col.setFieldLength(100);
      	col.setDescName("模型中文名");
      	eiMetadata.addMeta(col);
      	col = new EiColumn("dataModelName");
      	col.setFieldLength(100);
      	col.setDescName("模型中文名");
      	eiMetadata.addMeta(col);
    }
    
    public EDMD09(){
    	initMetaData();
    }
	
	public String getModelCname() {
		return modelCname;
	}

	public void setModelCname(String modelCname) {
		this.modelCname = modelCname;
	}

	public String getDataModelName() {
		return dataModelName;
	}

	public void setDataModelName(String dataModelName) {
		this.dataModelName = dataModelName;
	}

	public void fromMap(Map map) { 
	  	super.fromMap(map);
		setModelCname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelCname")),this.modelCname));
		setDataModelName( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataModelName")),this.dataModelName));
    }
    /**
     * Extends the parent's map instead of building a new one, so inherited keys appear alongside
     * the two added ones.
     */
    public Map toMap() { 
    	Map map = super.toMap();
    	map.put("modelCname",StringUtils.toString(this.modelCname,eiMetadata.getMeta("modelCname")));
    	map.put("dataModelName",StringUtils.toString(this.dataModelName,eiMetadata.getMeta("dataModelName")));
    	return  map; 
    }
}
