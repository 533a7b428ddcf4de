/*
 * Column entity that extends the base column record with five extra text attributes: site name,
 * parent name, column template ID, article template ID and column type. The constructor registers
 * these attributes in the inherited metadata. fromMap and toMap carry them across map conversion
 * after the base class has handled its own fields, so the metadata entries must exist before toMap
 * looks them up by name.
 */
package com.renrirex.iplat4j.ec.cm.domain;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 该类在Teccm01的基础上增加了：
 * parentName:父节点名称
 * siteName:站点名称
 * columnTemplateId:栏目模板ID
 * articleTemplateId:文章模板ID
 * columnType:栏目类型
 *
 */
public class ECCM01 extends Teccm01{

	/**
	 * Each field holds a single space, or "0" for the column type, until a setter or fromMap
	 * replaces it.
	 */
	private String siteName = " ";
	private String parentName = " ";
	private String columnTemplateId = " ";
	private String articleTemplateId = " ";
	private String columnType = "0";
	
	public void initMetaData() {
		// Base columns are registered first, so the five extra columns are appended after them in
		// the metadata.
		super.initMetaData();
		
		//添加字段
		EiColumn eiColumn = new EiColumn("columnTemplateId");
		// The field lengths set here travel with the metadata that toMap passes to
		// StringUtils.toString for each extra field.
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目模板ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("articleTemplateId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章模板ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("栏目类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("siteName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("parentName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("父节点名称");
		eiMetadata.addMeta(eiColumn);
		
	}
	
	public ECCM01(){
		this.initMetaData();
	}
	
	public String getColumnTemplateId() {
		return columnTemplateId;
	}

	public void setColumnTemplateId(String columnTemplateId) {
		this.columnTemplateId = columnTemplateId;
	}

	public String getArticleTemplateId() {
		return articleTemplateId;
	}

	public void setArticleTemplateId(String articleTemplateId) {
		this.articleTemplateId = articleTemplateId;
	}
	
    public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	
	public void fromMap(Map map) {
		super.fromMap(map);		
		// Each extra field offers its own current value to defaultIfEmpty as the fallback for its
		// map entry.
		setParentName( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentName")),parentName) );
		setSiteName( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteName")),siteName) );		
		setColumnTemplateId( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnTemplateId")),columnTemplateId) );	
		setArticleTemplateId( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleTemplateId")),articleTemplateId) );		
		setColumnType( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnType")),columnType) );
	}

	public Map toMap() {
		Map map = super.toMap();		
		// Each value is formatted with its own metadata column, looked up by the name registered
		// in initMetaData, so the key strings here must stay in step with those registrations.
		map.put("parentName", StringUtils.toString(parentName, eiMetadata.getMeta("parentName")));		
		map.put("siteName", StringUtils.toString(siteName, eiMetadata.getMeta("siteName")));		
		map.put("columnTemplateId", StringUtils.toString(columnTemplateId, eiMetadata.getMeta("columnTemplateId")));
		map.put("articleTemplateId", StringUtils.toString(articleTemplateId, eiMetadata.getMeta("articleTemplateId")));
		map.put("columnType", StringUtils.toString(columnType, eiMetadata.getMeta("columnType")));
		return map;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
