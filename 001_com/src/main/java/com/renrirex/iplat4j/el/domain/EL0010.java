/*
 * Holds one row pairing a page code and a page name with a count, described to the framework by
 * column metadata. The constructor calls initMetaData, which adds one EiColumn per field to the
 * inherited eiMetadata. toMap formats each field with the column looked up under its key, and
 * fromMap reads the same keys back, so a key renamed in one method must be renamed in all three.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EL0010 extends DaoEPBase {
	
	/**
	 * These starting values are what fromMap passes as defaults when it reads into a fresh object.
	 */
	private String formEname = " ";
	private String formCname = " ";
	private Long count = new Long(0);
	
	/**
	 * 设置 元数据信息
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("formEname");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("页面号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("formCname");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("页面名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("count");
		eiColumn.setType("N");
		eiColumn.setFieldLength(20);	
		eiColumn.setDescName("访问次数");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 默认构造函数
	 */
	public EL0010() {
		initMetaData(); //设置元数据信息
	}
	
	public String getFormEname() {
		return formEname;
	}
	
	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}
	public String getFormCname() {
		return formCname;
	}
	
	public void setFormCname(String formCname) {
		this.formCname = formCname;
	}
	public Long getCount() {
		return count;
	}
	
	public void setCount(Long count) {
		this.count = count;
	}

	@Override
	public void fromMap(Map map) {
				setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), this.formEname));
				setFormCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formCname")), this.formCname));
				// count is converted with NumberUtils.toLong rather than defaultIfEmpty, again
				// with the field's current value as the second argument.
				setCount(NumberUtils.toLong(StringUtils.toString(map.get("count")), this.count));
	}
	
	@Override
	public Map toMap() {
		Map map = new HashMap();
				map.put("formEname", StringUtils.toString(this.formEname,eiMetadata.getMeta("formEname")));
				map.put("formCname", StringUtils.toString(this.formCname,eiMetadata.getMeta("formCname")));
				map.put("count", StringUtils.toString(this.count,eiMetadata.getMeta("count")));
		return map;
	}
}
