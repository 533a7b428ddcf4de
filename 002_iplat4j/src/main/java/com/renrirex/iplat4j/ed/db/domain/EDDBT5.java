/*
 * Describes one row of the system data-structure SQL table: a mutable record of eight string
 * fields plus column metadata (name, length, description, key flag) registered on the inherited
 * eiMetadata. The constructor builds that metadata first, and toMap needs it because it reads each
 * column's length and scale from it. fromMap copies values in from a map keyed by the field names,
 * and toMap writes them back out under the same keys. The names used in initMetaData, fromMap and
 * toMap must therefore stay identical.
 */
package com.renrirex.iplat4j.ed.db.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统数据结构表的SQL语句
 */
public class EDDBT5 extends DaoEPBase{

	/**
	 * Registers the eight columns in order; tableEname and sqlText are both flagged as primary
	 * key, so a row is identified by the pair, not by the table name alone.
	 */
	public void initMetaData() {
		EiColumn column = null;
		column = new EiColumn("tableEname");
		column.setPrimaryKey(true);
		column.setFieldLength(30);
		column.setDescName("系统数据结构表英文名");
		eiMetadata.addMeta(column);
		column = new EiColumn("useClassify");
		column.setFieldLength(1);
		column.setDescName("使用分类");
		eiMetadata.addMeta(column);
		column = new EiColumn("sqlText");
		column.setPrimaryKey(true);
		// At 900 characters this is by far the widest column, and as part of the key each distinct
		// statement text for a table forms its own row.
		column.setFieldLength(900);
		column.setDescName("SQL语句的正文");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);
		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}
	/**
	 * Metadata must exist before any toMap call, so it is built here rather than on demand.
	 */
	public EDDBT5 () { 
		initMetaData();
	}
	/**
	 * Every field starts as a single space, not null, so a fresh bean given an empty map still
	 * yields non-null values from its getters and from toMap.
	 */
	private String tableEname = " ";
	private String useClassify = " ";
	private String sqlText = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	
	public String getTableEname() {
		return this.tableEname;
	}
	public void setTableEname(String value) {
		this.tableEname = value;
	}
	public String getUseClassify() {
		return this.useClassify;
	}
	public void setUseClassify(String value) {
		this.useClassify = value;
	}
	public String getSqlText() {
		return this.sqlText;
	}
	public void setSqlText(String value) {
		this.sqlText = value;
	}
	public String getRecCreator() {
		return this.recCreator;
	}
	public void setRecCreator(String value) {
		this.recCreator = value;
	}
	public String getRecCreateTime() {
		return this.recCreateTime;
	}
	public void setRecCreateTime(String value) {
		this.recCreateTime = value;
	}
	public String getRecRevisor() {
		return this.recRevisor;
	}
	public void setRecRevisor(String value) {
		this.recRevisor = value;
	}
	public String getRecReviseTime() {
		return this.recReviseTime;
	}
	public void setRecReviseTime(String value) {
		this.recReviseTime = value;
	}
	public String getArchiveFlag() {
		return this.archiveFlag;
	}
	public void setArchiveFlag(String value) {
		this.archiveFlag = value;
	}
	
	/**
	 * Each value is cast to String, so a non-String entry throws ClassCastException. The current
	 * field value is the fallback passed to defaultIfEmpty, so on a fresh bean an absent key keeps
	 * the one-space default, while on a reused bean it keeps whatever the last call set.
	 */
	public void fromMap(Map map) {
		setTableEname(StringUtils.defaultIfEmpty( (String)map.get("tableEname") , tableEname));
		setUseClassify(StringUtils.defaultIfEmpty( (String)map.get("useClassify") , useClassify));
		setSqlText(StringUtils.defaultIfEmpty( (String)map.get("sqlText") , sqlText));
		setRecCreator(StringUtils.defaultIfEmpty( (String)map.get("recCreator") , recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty( (String)map.get("recCreateTime") , recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty( (String)map.get("recRevisor") , recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty( (String)map.get("recReviseTime") , recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty( (String)map.get("archiveFlag") , archiveFlag));
	}
	/**
	 * Builds a new HashMap on each call; every value goes through StringUtils.toString with that
	 * column's field length and scale from eiMetadata, e.g. tableEname with length 30 and
	 * archiveFlag with length 1.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("tableEname" , StringUtils.toString(tableEname , eiMetadata.getMeta("tableEname").getFieldLength() , eiMetadata.getMeta("tableEname").getScaleLength() ));
		map.put("useClassify" , StringUtils.toString(useClassify , eiMetadata.getMeta("useClassify").getFieldLength() , eiMetadata.getMeta("useClassify").getScaleLength() ));
		map.put("sqlText" , StringUtils.toString(sqlText , eiMetadata.getMeta("sqlText").getFieldLength() , eiMetadata.getMeta("sqlText").getScaleLength() ));
		map.put("recCreator" , StringUtils.toString(recCreator , eiMetadata.getMeta("recCreator").getFieldLength() , eiMetadata.getMeta("recCreator").getScaleLength() ));
		map.put("recCreateTime" , StringUtils.toString(recCreateTime , eiMetadata.getMeta("recCreateTime").getFieldLength() , eiMetadata.getMeta("recCreateTime").getScaleLength() ));
		map.put("recRevisor" , StringUtils.toString(recRevisor , eiMetadata.getMeta("recRevisor").getFieldLength() , eiMetadata.getMeta("recRevisor").getScaleLength() ));
		map.put("recReviseTime" , StringUtils.toString(recReviseTime , eiMetadata.getMeta("recReviseTime").getFieldLength() , eiMetadata.getMeta("recReviseTime").getScaleLength() ));
		map.put("archiveFlag" , StringUtils.toString(archiveFlag , eiMetadata.getMeta("archiveFlag").getFieldLength() , eiMetadata.getMeta("archiveFlag").getScaleLength() ));
		return map;
	}
}
