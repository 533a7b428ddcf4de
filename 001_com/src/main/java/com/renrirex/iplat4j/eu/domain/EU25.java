/*
 * Holds one attribute row for a contact (key, display name, value, group, sort index and type) as
 * seven string fields, each starting as a single space. The constructor runs initMetaData, which
 * registers one column per field in eiMetadata. toMap then looks that metadata up by the same
 * column names when it formats each value. fromMap goes the other way and merges a map into the
 * fields, keeping the current value where the map's entry is empty.
 */
package com.renrirex.iplat4j.eu.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  Title:       用户对应属性的存储表(用于动态单据或表单的)
 */
public class EU25 extends DaoEPBase {
	//联系人ID    
	private String contactid = " ";
	//属性KEY    
	private String attributekey = " ";
	//属性名称    
	private String attributename = " ";
	//属性值    
	private String attributevalue = " ";
	//属性所属分组    
	private String attributegroup = " ";
	//排序字段    
	private String sortindex = " ";
	//属性类型：INPUT SELECT DATE    
	private String attributetype = " ";

 	/**
 	 * Registers the seven columns in the order the fields are declared. Each name passed to
 	 * EiColumn must match the key used in fromMap and toMap, because toMap fetches metadata with
 	 * those same strings. None of these columns is marked as a primary key.
 	 */
 	public void initMetaData(){
	        EiColumn eiColumn =null;
    	eiColumn= new EiColumn("contactid");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("联系人ID");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("attributekey");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("属性KEY");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("attributename");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("属性名称");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("attributevalue");
		// attributevalue has the widest limit here, 512, against 64 for the key and type and 16
		// for the sort index.
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("属性值");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("attributegroup");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("属性所属分组");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("sortindex");
		// sortindex is stored and limited as a string, not as a number.
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("排序字段");
		eiMetadata.addMeta(eiColumn);
    	// INPUT, SELECT and DATE appear only in the description text; nothing in this class checks
    	// attributetype against them.
    	eiColumn= new EiColumn("attributetype");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("属性字段类型：INPUT SELECT DATE");
		eiMetadata.addMeta(eiColumn);
	}
	/**
	 * Filling the metadata here means any new instance can call toMap straight away without a
	 * separate setup call.
	 */
	public EU25() {
		initMetaData();
	}

	/**
	 * 联系人ID
	 * @return the contactid
	 */
	public String getContactid () {
		return this.contactid;
	}	

	/**
	 * 联系人ID
	 * @param contactid the contactid to set
	 */
	public void setContactid (String contactid) {
		this.contactid = contactid;
	}
	
	/**
	 * 属性KEY
	 * @return the attributekey
	 */
	public String getAttributekey () {
		return this.attributekey;
	}	

	/**
	 * 属性KEY
	 * @param attributekey the attributekey to set
	 */
	public void setAttributekey (String attributekey) {
		this.attributekey = attributekey;
	}
	
	/**
	 * 属性名称
	 * @return the attributename
	 */
	public String getAttributename () {
		return this.attributename;
	}	

	/**
	 * 属性名称
	 * @param attributename the attributename to set
	 */
	public void setAttributename (String attributename) {
		this.attributename = attributename;
	}
	
	/**
	 * 属性值
	 * @return the attributevalue
	 */
	public String getAttributevalue () {
		return this.attributevalue;
	}	

	/**
	 * 属性值
	 * @param attributevalue the attributevalue to set
	 */
	public void setAttributevalue (String attributevalue) {
		this.attributevalue = attributevalue;
	}
	
	/**
	 * 属性所属分组
	 * @return the attributegroup
	 */
	public String getAttributegroup () {
		return this.attributegroup;
	}	

	/**
	 * 属性所属分组
	 * @param attributegroup the attributegroup to set
	 */
	public void setAttributegroup (String attributegroup) {
		this.attributegroup = attributegroup;
	}
	
	/**
	 * 排序字段
	 * @return the sortindex
	 */
	public String getSortindex () {
		return this.sortindex;
	}	

	/**
	 * 排序字段
	 * @param sortindex the sortindex to set
	 */
	public void setSortindex (String sortindex) {
		this.sortindex = sortindex;
	}
	
	/**
	 * 属性类型：INPUT SELECT DATE
	 * @return the attributetype
	 */
	public String getAttributetype () {
		return this.attributetype;
	}	

	/**
	 * 属性类型：INPUT SELECT DATE
	 * @param attributetype the attributetype to set
	 */
	public void setAttributetype (String attributetype) {
		this.attributetype = attributetype;
	}
	


	/**
	 * Reads each value by its column name, converts it with StringUtils.toString, and passes it to
	 * the matching setter. For example, the map {"attributename":"Phone"} changes only
	 * attributename and leaves the other six fields as they were. A null map throws
	 * NullPointerException at the first get.
	 */
	public void fromMap(Map map) {
        //值为空时保留当前值
		setContactid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contactid")),contactid));
		setAttributekey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attributekey")),attributekey));
		setAttributename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attributename")),attributename));
		setAttributevalue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attributevalue")),attributevalue));
		setAttributegroup(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attributegroup")),attributegroup));
		setSortindex(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sortindex")),sortindex));
		setAttributetype(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attributetype")),attributetype));
	}
	
	/**
	 * Builds a new HashMap holding all seven column names as keys. Each value is formatted with
	 * its column's metadata, so a field and its metadata must share the same name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("contactid", StringUtils.toString(contactid,eiMetadata.getMeta("contactid")));
	
		map.put("attributekey", StringUtils.toString(attributekey,eiMetadata.getMeta("attributekey")));
	
		map.put("attributename", StringUtils.toString(attributename,eiMetadata.getMeta("attributename")));
	
		map.put("attributevalue", StringUtils.toString(attributevalue,eiMetadata.getMeta("attributevalue")));
	
		map.put("attributegroup", StringUtils.toString(attributegroup,eiMetadata.getMeta("attributegroup")));
	
		map.put("sortindex", StringUtils.toString(sortindex,eiMetadata.getMeta("sortindex")));
	
		map.put("attributetype", StringUtils.toString(attributetype,eiMetadata.getMeta("attributetype")));
	
		return map;
	}

}
