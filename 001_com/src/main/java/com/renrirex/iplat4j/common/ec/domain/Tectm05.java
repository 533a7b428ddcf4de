/*
 * Holds one row of five string columns for DaoEPBase, keyed by relationId, and converts it to and
 * from a Map. The constructor registers one EiColumn per field in the inherited eiMetadata. toMap
 * then fetches each column by name to format its field, and fromMap reads the same keys back,
 * passing the current value as the fallback. Field names, EiColumn names and map keys are matched
 * only as strings, so all three must stay identical.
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
public class Tectm05 extends DaoEPBase { 
	//关系标识
	private String relationId = " ";
	//模板实例标识
	private String templateInsId = " ";
	//对象标识
	private String objId = " ";
	//模板类型标识
	private String templateTypeId = " ";
	//对象类型
	private String objType = " ";

	
	/**
	 * Columns are registered in field order. Only relationId is flagged as primary key. The three
	 * identifier columns get length 16 and the two type columns get length 1, and these lengths
	 * travel with each EiColumn into toMap.
	 */
	public void initMetaData(){
		EiColumn temp = new EiColumn("relationId");
		temp.setPrimaryKey(true);
			temp.setFieldLength(16);
		temp.setDescName("关系标识");
		// The single temp variable is reused for every column, so each EiColumn has to be added
		// before temp is reassigned, or it never reaches eiMetadata.
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("templateInsId");
				temp.setFieldLength(16);
		temp.setDescName("模板实例标识");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("objId");
				temp.setFieldLength(16);
		temp.setDescName("对象标识");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("templateTypeId");
				temp.setFieldLength(1);
		temp.setDescName("模板类型标识");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("objType");
				temp.setFieldLength(1);
		temp.setDescName("对象类型");
		eiMetadata.addMeta(temp); 
    	 
	}
   
	/**
	 * Building the metadata here means every column that toMap asks for by name is already
	 * registered once the object exists.
	 */
	public Tectm05(){
		initMetaData(); 
	}
      
  
	  /**
	   * @return the 关系标识 String
	   */
	public String getRelationId() {
		return relationId;
	}

	/**
	 * @param relationId the relationId to set
	 */
	public void setRelationId(String relationId) {
			this.relationId = relationId;
	}	 
  
	  /**
	   * @return the 模板实例标识 String
	   */
	public String getTemplateInsId() {
		return templateInsId;
	}

	/**
	 * @param templateInsId the templateInsId to set
	 */
	public void setTemplateInsId(String templateInsId) {
			this.templateInsId = templateInsId;
	}	 
  
	  /**
	   * @return the 对象标识 String
	   */
	public String getObjId() {
		return objId;
	}

	/**
	 * @param objId the objId to set
	 */
	public void setObjId(String objId) {
			this.objId = objId;
	}	 
  
	  /**
	   * @return the 模板类型标识 String
	   */
	public String getTemplateTypeId() {
		return templateTypeId;
	}

	/**
	 * @param templateTypeId the templateTypeId to set
	 */
	public void setTemplateTypeId(String templateTypeId) {
			this.templateTypeId = templateTypeId;
	}	 
  
	  /**
	   * @return the 对象类型 String
	   */
	public String getObjType() {
		return objType;
	}

	/**
	 * @param objType the objType to set
	 */
	public void setObjType(String objType) {
			this.objType = objType;
	}	 
  
   @Override
   @SuppressWarnings("rawtypes")			
   public void fromMap(Map map) {							
     // Each key is read from the map and turned into a String. The field's present value, a single
     // space on a fresh object, is the fallback argument to defaultIfEmpty.
     setRelationId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("relationId")), this.relationId));
     setTemplateInsId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateInsId")), this.templateInsId));
     setObjId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objId")), this.objId));
     setTemplateTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateTypeId")), this.templateTypeId));
     setObjType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objType")), this.objType));

	 } 	  
 
 @Override
 @SuppressWarnings("rawtypes")			
 public Map toMap() {						
     Map map = new HashMap();				
 	 // Each field is formatted together with the EiColumn registered under the same name, so a key
 	 // spelled differently from initMetaData would not get this column's metadata.
 	 map.put("relationId",StringUtils.toString(this.relationId,eiMetadata.getMeta("relationId")));							
 	 map.put("templateInsId",StringUtils.toString(this.templateInsId,eiMetadata.getMeta("templateInsId")));							
 	 map.put("objId",StringUtils.toString(this.objId,eiMetadata.getMeta("objId")));							
 	 map.put("templateTypeId",StringUtils.toString(this.templateTypeId,eiMetadata.getMeta("templateTypeId")));							
 	 map.put("objType",StringUtils.toString(this.objType,eiMetadata.getMeta("objType")));							
    // A new HashMap comes back with exactly the five keys that fromMap reads.
    return map;				
 }		
}
