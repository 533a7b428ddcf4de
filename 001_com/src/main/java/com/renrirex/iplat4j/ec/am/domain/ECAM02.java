/*
 * Adds a site ID and a first-level column ID to the Tecam01 article record. The constructor
 * registers both as 16-character metadata columns, and fromMap and toMap carry them after the
 * parent's fields.
 */
package com.renrirex.iplat4j.ec.am.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 自定义DAO：文章管理 
 */
public class ECAM02 extends Tecam01 {
	//默认值
	private String siteId=" ";			//站点ID
	private String columnId=" ";		//栏目ID
	
	//初始化元数据
	@Override
	public void initMetaData() {		
		// Parent columns are registered first, then these two.
		super.initMetaData();
		//所属一级栏目ID
		EiColumn eiColumn=new EiColumn("columnId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("所属一级栏目ID");
		eiMetadata.addMeta(eiColumn);
		//所属站点ID
		eiColumn=new EiColumn("siteId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("所属站点ID");
		eiMetadata.addMeta(eiColumn);		
	}	
	
	/**
	 * 构造函数
	 */
	public ECAM02() {
		initMetaData();
	}

	/**
	 * 所属一级栏目ID
	 * @return
	 */
	public String getColumnId() {
		return columnId;
	}
	/**
	 * 所属一级栏目ID
	 */
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	/**
	 * 所属站点ID
	 * @return
	 */
	public String getSiteId() {
		return siteId;
	}
	/**
	 * 所属站点ID
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	

	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		// Each converted value is passed to defaultIfEmpty with the current field, a single space
		// on a new bean, as the fallback.
		setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteId")), siteId));
		setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")), columnId));
	}
	
	@Override
	public Map toMap() {
		Map map = super.toMap();
		// Both keys are put after super.toMap, so they replace any entries the parent wrote under
		// the same names.
		map.put("siteId", StringUtils.toString(siteId, eiMetadata.getMeta("siteId")));
		map.put("columnId", StringUtils.toString(columnId, eiMetadata.getMeta("columnId")));
		return map;
	}
}
