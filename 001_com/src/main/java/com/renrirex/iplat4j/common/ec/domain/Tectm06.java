/*
 * Holds one style row of five string columns for DaoEPBase, keyed by styleId, and maps it to and
 * from a Map. The constructor fills the inherited eiMetadata with one EiColumn per field. toMap
 * formats each field with the column fetched under its name, and fromMap reads the same names back
 * with the current value as fallback. A rename must touch the field, initMetaData and both map
 * methods together, because they are joined only by string keys.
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
public class Tectm06 extends DaoEPBase { 
	//样式标识
	private String styleId = " ";
	//样式名称
	private String styleName = " ";
	//样式代码
	private String styleCode = " ";
	//模板单元类型
	private String templateUnitType = " ";
	//效果代码
	private String impactCode = " ";

	
	/**
	 * Only styleId is flagged as primary key, with length 16. styleName allows 50,
	 * templateUnitType 2, and the two code columns, styleCode and impactCode, allow 4000 each.
	 */
	public void initMetaData(){
		EiColumn temp = new EiColumn("styleId");
		temp.setPrimaryKey(true);
			temp.setFieldLength(16);
		temp.setDescName("样式标识");
		// temp is reused for the next column, so it is added to eiMetadata before being
		// reassigned.
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("styleName");
				temp.setFieldLength(50);
		temp.setDescName("样式名称");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("styleCode");
				temp.setFieldLength(4000);
		temp.setDescName("样式代码");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("templateUnitType");
				temp.setFieldLength(2);
		temp.setDescName("模板单元类型");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("impactCode");
				temp.setFieldLength(4000);
		temp.setDescName("效果代码");
		eiMetadata.addMeta(temp); 
    	 
	}
   
	/**
	 * Metadata is registered at construction so that toMap can find each column it looks up.
	 */
	public Tectm06(){
		initMetaData(); 
	}
      
  
	  /**
	   * @return the 样式标识 String
	   */
	public String getStyleId() {
		return styleId;
	}

	/**
	 * @param styleId the styleId to set
	 */
	public void setStyleId(String styleId) {
			this.styleId = styleId;
	}	 
  
	  /**
	   * @return the 样式名称 String
	   */
	public String getStyleName() {
		return styleName;
	}

	/**
	 * @param styleName the styleName to set
	 */
	public void setStyleName(String styleName) {
			this.styleName = styleName;
	}	 
  
	  /**
	   * @return the 样式代码 String
	   */
	public String getStyleCode() {
		return styleCode;
	}

	/**
	 * @param styleCode the styleCode to set
	 */
	public void setStyleCode(String styleCode) {
			this.styleCode = styleCode;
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
  
	  /**
	   * @return the 效果代码 String
	   */
	public String getImpactCode() {
		return impactCode;
	}

	/**
	 * @param impactCode the impactCode to set
	 */
	public void setImpactCode(String impactCode) {
			this.impactCode = impactCode;
	}	 
  
   @Override
   @SuppressWarnings("rawtypes")			
   public void fromMap(Map map) {							
     // Each value is read under the exact column name and converted with StringUtils.toString. The
     // field's current value, initially a single space, is passed to defaultIfEmpty as the
     // fallback.
     setStyleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleId")), this.styleId));
     setStyleName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleName")), this.styleName));
     setStyleCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleCode")), this.styleCode));
     setTemplateUnitType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateUnitType")), this.templateUnitType));
     setImpactCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("impactCode")), this.impactCode));

	 } 	  
 
 @Override
 @SuppressWarnings("rawtypes")			
 public Map toMap() {						
     Map map = new HashMap();				
 	 // The second argument is the EiColumn registered under the same name, so the metadata set in
 	 // initMetaData, such as the 4000 length of the two code columns, is what StringUtils.toString
 	 // receives.
 	 map.put("styleId",StringUtils.toString(this.styleId,eiMetadata.getMeta("styleId")));							
 	 map.put("styleName",StringUtils.toString(this.styleName,eiMetadata.getMeta("styleName")));							
 	 map.put("styleCode",StringUtils.toString(this.styleCode,eiMetadata.getMeta("styleCode")));							
 	 map.put("templateUnitType",StringUtils.toString(this.templateUnitType,eiMetadata.getMeta("templateUnitType")));							
 	 map.put("impactCode",StringUtils.toString(this.impactCode,eiMetadata.getMeta("impactCode")));							
    // The returned HashMap is new on each call and holds the same five keys that fromMap reads.
    return map;				
 }		
}
