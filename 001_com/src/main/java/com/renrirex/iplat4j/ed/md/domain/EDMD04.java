/*
 * Adds two string fields, condModelName and dataModelName, to the Tedmd04 record and chains every
 * step to the parent. initMetaData adds two columns after the parent's columns. fromMap and toMap
 * run the parent's conversion before handling the two extra keys. No constructor is declared here,
 * so this class never calls initMetaData itself.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EDMD04 extends Tedmd04 {
	private String condModelName;
	private String dataModelName;

	public String getCondModelName() {
		return condModelName;
	}

	public void setCondModelName(String condModelName) {
		this.condModelName = condModelName;
	}

	public String getDataModelName() {
		return dataModelName;
	}

	public void setDataModelName(String dataModelName) {
		this.dataModelName = dataModelName;
	}
	  public  void   initMetaData(){
				  // The parent's columns are registered first, so the combined metadata holds the
				  // inherited columns plus the two added below.
				  super.initMetaData();
				  EiColumn col = new EiColumn("condModelName");
				  col.setType("C");
				  col.setCname("模型中文名");
				  col.setDescName("condModelName");
				  eiMetadata.addMeta(col);
				  col = new EiColumn("dataModelName");
				  col.setType("C");
				  col.setCname("模型中文名");
				  col.setDescName("dataModelName");
				  eiMetadata.addMeta(col);
	  }
	  
public void fromMap(Map map) { 
	// The parent's fields are filled first. The two names then take the map value, with their
	// current value as the fallback. That fallback is null on a new instance, since neither field
	// has an initializer.
	super.fromMap(map);
	setCondModelName( StringUtils.defaultIfEmpty((StringUtils.toString(map.get("condModelName"))),this.condModelName));
	setDataModelName( StringUtils.defaultIfEmpty((StringUtils.toString(map.get("dataModelName"))),this.dataModelName));
	
	 
 }
 /**
  * Starts from the parent's map and adds two keys to it, so the result also carries every
  * inherited key.
  */
 public Map toMap() { Map map = super.toMap();
 map.put("condModelName",StringUtils.toString(this.condModelName,eiMetadata.getMeta("condModelName")));
 map.put("dataModelName",StringUtils.toString(this.dataModelName,eiMetadata.getMeta("dataModelName")));

 
 return  map; }
}
