/*
 * Row object with six string columns that tie a column (columnid, columnname, sitename) to an
 * article (articleid, articleTitle, visitednum). They are registered in the inherited eiMetadata
 * with columnid and the three article fields flagged as primary key. The constructor sets
 * articleTitle to an empty string and every other field to a single space before building the
 * metadata. fromMap and toMap use the lower-case key "articleid" even though the accessors are
 * getArticleId and setArticleId, so callers filling the map must use that spelling.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA03 extends DaoEPBase {

	private String columnid; // 栏目标识
	private String columnname; // 栏目名称
	private String sitename; // 站点名称
	private String articleid; // 文章标识
	private String articleTitle; // 文章标题
	private String visitednum; // 文章访问量

	/**
	 * Lengths are 16 for columnid, articleid, articleTitle and visitednum, 40 for columnname and
	 * 20 for sitename. These EiColumn objects are what toMap later fetches through getMeta.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("columnid");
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

		eiColumn = new EiColumn("articleid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleTitle");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标题");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("visitednum");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章访问量");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * articleTitle starts as an empty string rather than a single space, so that is the fallback
	 * fromMap passes for it on a fresh object.
	 */
	public ECSA03() {

		this.columnid = " ";
		this.columnname = " ";
		this.sitename = " ";
		this.articleid = " ";
		this.articleTitle = "";
		this.visitednum = " ";

		initMetaData();
	}

	public String getColumnid() {
		return columnid;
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

	public String getArticleId() {
		return articleid;
	}

	public void setArticleId(String articleid) {
		this.articleid = articleid;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getVisitednum() {
		return visitednum;
	}

	public void setVisitednum(String visitednum) {
		this.visitednum = visitednum;
	}

	/**
	 * The order of the setters does not matter, because each one reads only its own key and its
	 * own field's current value. For example, a map holding just visitednum still triggers all six
	 * setters, and the other five each get their current value as the defaultIfEmpty fallback.
	 */
	public void fromMap(Map map) {
		setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleTitle")), articleTitle));
		setColumnid(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("columnid")), columnid));
		setColumnname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("columnname")), columnname));
		setSitename(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("sitename")), sitename));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleid")), articleid));
		setVisitednum(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("visitednum")), visitednum));
	}

	/**
	 * visitednum is kept as a String like the other fields and is formatted through its column
	 * metadata, not handled as a number.
	 */
	public Map toMap() {

		Map map = new HashMap();

		map.put("articleTitle", StringUtils.toString(articleTitle, eiMetadata
				.getMeta("articleTitle")));
		map.put("visitednum", StringUtils.toString(visitednum, eiMetadata
				.getMeta("visitednum")));
		map.put("articleid", StringUtils.toString(articleid, eiMetadata
				.getMeta("articleid")));
		map.put("columnid", StringUtils.toString(columnid, eiMetadata
				.getMeta("columnid")));
		map.put("columnname", StringUtils.toString(columnname, eiMetadata
				.getMeta("columnname")));
		map.put("sitename", StringUtils.toString(sitename, eiMetadata
				.getMeta("sitename")));

		return map;
	}

}
