/*
 * Row object for four string columns. num and columnid are flagged as primary key, while
 * columnname and sitename are plain columns with lengths 40 and 20. Fields start as a single
 * space, and then initMetaData records each column in the inherited eiMetadata. fromMap reads the
 * four keys into the fields, and toMap writes them out, each formatted against the metadata looked
 * up under the same name.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA02 extends DaoEPBase {

	private String num; // 文章数目
	private String columnid; // 栏目标识
	private String columnname; // 栏目名称
	private String sitename; // 站点名称

	/**
	 * Only num and columnid call setPrimaryKey(true). The columnname and sitename columns never
	 * set the flag.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("num");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章数目");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnname");
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("栏目名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("sitename");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);
	}

	public ECSA02() {

		this.num = " ";
		this.columnid = " ";
		this.columnname = " ";
		this.sitename = " ";

		initMetaData();
	}
	
	public String getColumnid() {
		return columnid;
	}
	
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	
	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	/**
	 * Every key leads to a setter call even when the map lacks it, with the field's current value
	 * passed as the defaultIfEmpty fallback.
	 */
	public void fromMap(Map map) {
		setNum(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("num")), num));
		setColumnid(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("columnid")), columnid));
		setColumnname(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("columnname")), columnname));
		setSitename(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("sitename")), sitename));
	}

	/**
	 * Each key string here has to match a name registered in initMetaData, because getMeta is
	 * called with it to pick the formatting metadata for that field.
	 */
	public Map toMap() {

		Map map = new HashMap();

		map.put("num", StringUtils.toString(num, eiMetadata.getMeta("num")));
		map.put("columnid", StringUtils.toString(columnid, eiMetadata
				.getMeta("columnid")));
		map
				.put("columnname", StringUtils.toString(columnname, eiMetadata
						.getMeta("columnname")));
		map.put("sitename", StringUtils.toString(sitename, eiMetadata
				.getMeta("sitename")));
		
		return map;
	}

}
