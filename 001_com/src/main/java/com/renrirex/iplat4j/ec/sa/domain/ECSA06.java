/*
 * Row object for an article's title, creator, creation time, identifier and column identifier,
 * with all five registered in the inherited eiMetadata as primary-key columns. The constructor
 * gives creator, createTime and articleId a single space and gives articleTitle and columnid an
 * empty string, then builds the metadata. fromMap and toMap share the keys creator, createTime,
 * articleTitle, articleId and columnid, which must match the EiColumn names so that toMap can
 * fetch each one's metadata.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA06 extends DaoEPBase {

	private String creator; // 文章创建者
	private String createTime; // 文章创建时间
	private String articleId; // 文章标识
	private String articleTitle; // 文章标题
	private String columnid; // 栏目标识

	/**
	 * Lengths are 40 for creator and createTime and 16 for the other three. articleTitle is
	 * registered first, ahead of the order in which the fields are declared.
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

		eiColumn = new EiColumn("articleId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("columnid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目标识");
		eiMetadata.addMeta(eiColumn);

	}

	public ECSA06() {

		this.creator = " ";
		this.createTime = " ";
		this.articleId = " ";
		this.articleTitle = "";
		this.columnid = "";

		initMetaData();
	}
	
	public String getArticleId() {
		return articleId;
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

	/**
	 * This getter returns createTime under the name getCreateTimee, while the setter is
	 * setCreateTime, so callers must use each spelling as it stands.
	 */
	public String getCreateTimee() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	
	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	
	public String getColumnid() {
		return columnid;
	}

	/**
	 * Each setter receives the map's value, with the field's current value handed to
	 * defaultIfEmpty as the fallback. On a fresh object that fallback is the empty string for
	 * articleTitle and columnid and a single space for the other three.
	 */
	public void fromMap(Map map) {
		setCreator(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("creator")), creator));
		setCreateTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("createTime")), createTime));
		setArticleTitle(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("articleTitle")), articleTitle));
		setArticleId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("articleId")), articleId));
		setColumnid(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("columnid")), columnid));
	}

	/**
	 * Uses the same five keys as fromMap, so a map produced here carries every key that fromMap of
	 * another instance reads.
	 */
	public Map toMap() {

		Map map = new HashMap();

		map.put("creator", StringUtils.toString(creator, eiMetadata
				.getMeta("creator")));
		map.put("createTime", StringUtils.toString(createTime, eiMetadata
				.getMeta("createTime")));
		map.put("articleTitle", StringUtils.toString(articleTitle, eiMetadata
				.getMeta("articleTitle")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("columnid", StringUtils.toString(columnid, eiMetadata
				.getMeta("columnid")));

		return map;
	}

}
