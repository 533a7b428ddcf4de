/*
 * Holds one article row as string fields (title, creator, creation time, identifier and visit
 * count, plus the column and site it belongs to) and describes each field as an EiColumn in the
 * inherited eiMetadata. The constructor registers that metadata first, because toMap looks up each
 * column by name when it formats a value. fromMap copies values in from a map keyed by the field
 * names and keeps the current value wherever the map gives an empty one. toMap writes all nine
 * fields back out under the same key strings, so the two methods exchange data through identical
 * keys.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA07 extends DaoEPBase {
	/**
	 * The first four fields start as a single space and the rest as an empty string; these
	 * starting values are what fromMap keeps and toMap emits when no value has been supplied.
	 */
	private String creator = " "; // 作者
	private String createTime = " "; // 创建时间
	private String articleid = " "; // 文章标识
	private String articleTitle = ""; // 文章标题
	/**
	 * The visit count is kept as text rather than a number; its column metadata allows a length of
	 * 22.
	 */
	private String visitednum = " "; // 访问量
	private String columnid = ""; //栏目编号
	private String columnName = "";//栏目名称
	private String siteName = "";//站点名称
	private String siteid = "";//站点标识
	/**
	 * Registers nine columns, each flagged as a primary key. Each has a length limit (16 for the
	 * title and the three identifiers, 40 for creator and time, 22 for visits, 100 for column
	 * name, 50 for site name) and a Chinese display label. Every name here must match the key
	 * string used in fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("articleTitle");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标题");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("creator");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章创建者");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("createTime");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章创建日期");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("articleid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("visitednum");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(22);
		eiColumn.setDescName("访问量");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("栏目名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("siteName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("siteid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点标识");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * The metadata must exist before any toMap call, since toMap passes eiMetadata.getMeta for
	 * every field.
	 */
	public ECSA07() {
		initMetaData();
	}

	
	
	public String getArticleId() {
		return articleid;
	}

	public void setArticleId(String articleid) {
		this.articleid = articleid;
	}
	
	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	
	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getVisitednum() {
		return visitednum;
	}

	public void setVisitednum(String visitednum) {
		this.visitednum = visitednum;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getCreateTimee() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}
	/**
	 * Reads each key, converts the value to a string and passes the field's current value as the
	 * fallback to defaultIfEmpty. For example, a map whose siteName is empty leaves siteName as it
	 * was. The keys are the field spellings, such as articleid, not the accessor spelling
	 * setArticleId.
	 */
	@Override
	public void fromMap(Map map) {
		setCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("creator")), creator));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createTime")), createTime));
		setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleTitle")), articleTitle));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleid")), articleid));
		setVisitednum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("visitednum")), visitednum));
		setColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")), columnName));
		setSiteName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteName")), siteName));
		setColumnid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnid")), columnid));
		setSiteid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteid")), siteid));
	}

	/**
	 * Builds a new HashMap on each call and formats every field through StringUtils.toString with
	 * that field's registered column metadata. When adding a field, register it in initMetaData
	 * under the same name used here.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("creator", StringUtils.toString(creator, eiMetadata.getMeta("creator")));
		map.put("createTime", StringUtils.toString(createTime, eiMetadata.getMeta("createTime")));
		map.put("articleTitle", StringUtils.toString(articleTitle, eiMetadata.getMeta("articleTitle")));
		map.put("articleid", StringUtils.toString(articleid, eiMetadata.getMeta("articleid")));
		map.put("visitednum", StringUtils.toString(visitednum, eiMetadata.getMeta("visitednum")));
		map.put("columnName", StringUtils.toString(columnName, eiMetadata.getMeta("columnName")));
		map.put("siteName", StringUtils.toString(siteName, eiMetadata.getMeta("siteName")));
		map.put("columnid", StringUtils.toString(columnid, eiMetadata.getMeta("columnid")));
		map.put("siteid", StringUtils.toString(siteid, eiMetadata.getMeta("siteid")));
		return map;
	}
}
