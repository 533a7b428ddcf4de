/*
 * Holds one element row of four string columns for DaoEPBase, keyed by elementId, and converts it
 * to and from a Map. The constructor registers an EiColumn per field in the inherited eiMetadata.
 * toMap pairs each field with its column by name, and fromMap reads the same keys back with the
 * current value as fallback. Field, column and key names must stay identical, since they are
 * matched only as strings.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*********
 * 类型:   PO
 *********/
public class Tectm07 extends DaoEPBase { 
	//元素标识
	private String elementId = " ";
	//元素中文名称
	private String elementName = " ";
	//元素替换代码
	private String elementCode = " ";
	//模板单元类型
	private String templateUnitType = " ";

	
	/**
	 * elementId alone is the primary key, with length 16. elementName allows 255, elementCode 4000
	 * and templateUnitType 2.
	 */
	public void initMetaData(){
		EiColumn temp = new EiColumn("elementId");
		temp.setPrimaryKey(true);
			temp.setFieldLength(16);
		temp.setDescName("元素标识");
		// Each column is added before temp is pointed at the next one, or it would be dropped.
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("elementName");
				temp.setFieldLength(255);
		temp.setDescName("元素中文名称");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("elementCode");
				temp.setFieldLength(4000);
		temp.setDescName("元素替换代码");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("templateUnitType");
				temp.setFieldLength(2);
		temp.setDescName("模板单元类型");
		eiMetadata.addMeta(temp); 
    	 
	}
   
	/**
	 * Registering the columns here ensures that toMap's getMeta lookups name columns that already
	 * exist.
	 */
	public Tectm07(){
		initMetaData(); 
	}
      
  
	  /**
	   * @return the 元素标识 String
	   */
	public String getElementId() {
		return elementId;
	}

	/**
	 * @param elementId the elementId to set
	 */
	public void setElementId(String elementId) {
			this.elementId = elementId;
	}	 
  
	  /**
	   * @return the 元素中文名称 String
	   */
	public String getElementName() {
		return elementName;
	}

	/**
	 * @param elementName the elementName to set
	 */
	public void setElementName(String elementName) {
			this.elementName = elementName;
	}	 
  
	  /**
	   * @return the 元素替换代码 String
	   */
	public String getElementCode() {
		return elementCode;
	}

	/**
	 * @param elementCode the elementCode to set
	 */
	public void setElementCode(String elementCode) {
			this.elementCode = elementCode;
	}	 
  
	  /**
	   * @return the 模板单元类型 String
	   */
	public String getTemplateUnitType() {
		return templateUnitType;
	}

	/**
	 * @param templateUnitType the templateUnitType to set
	 */
	public void setTemplateUnitType(String templateUnitType) {
			this.templateUnitType = templateUnitType;
	}	 
  
   @Override
   @SuppressWarnings("rawtypes")			
   public void fromMap(Map map) {							
     // The value is looked up only under this exact key and stringified. The current field, a
     // single space when new, is passed to defaultIfEmpty as the fallback.
     setElementId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("elementId")), this.elementId));
     setElementName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("elementName")), this.elementName));
     setElementCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("elementCode")), this.elementCode));
     setTemplateUnitType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateUnitType")), this.templateUnitType));

	 } 	  
 
 @Override
 @SuppressWarnings("rawtypes")			
 public Map toMap() {						
     Map map = new HashMap();				
 	 // Each entry is formatted with the EiColumn of the same name, so the lengths from
 	 // initMetaData reach StringUtils.toString.
 	 map.put("elementId",StringUtils.toString(this.elementId,eiMetadata.getMeta("elementId")));							
 	 map.put("elementName",StringUtils.toString(this.elementName,eiMetadata.getMeta("elementName")));							
 	 map.put("elementCode",StringUtils.toString(this.elementCode,eiMetadata.getMeta("elementCode")));							
 	 map.put("templateUnitType",StringUtils.toString(this.templateUnitType,eiMetadata.getMeta("templateUnitType")));							
    // Returns a fresh HashMap holding the same four keys that fromMap reads.
    return map;				
 }		
}
