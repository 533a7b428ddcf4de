/*
 * Row object with four string columns (num, creator, creatortime, articleId), all registered as
 * primary-key columns in the inherited eiMetadata, that converts between its fields and a plain
 * Map. The constructor first gives every field a single space and then calls initMetaData, so the
 * column metadata exists before toMap looks it up. fromMap reads the same four keys that toMap
 * writes back, and toMap formats each value against its own column metadata.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA01 extends DaoEPBase {

	private String num; // 文章数目
	private String creator; // 文章创建者
	private String creatortime; // 文章创建时间
	private String articleId; // 文章标识

	/**
	 * Columns are registered in this order. The name given to each EiColumn must equal the key
	 * used in fromMap and toMap, because toMap fetches the metadata by that name.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("num");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章数目");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("creator");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章创建者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("creatortime");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章创建日期");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");
		eiMetadata.addMeta(eiColumn);

	}

	public ECSA01() {

		this.num = " ";
		this.creator = " ";
		this.creatortime = " ";
		this.articleId = " ";

		initMetaData();
	}
	
	public String getArticleId() {
		return articleId;
	}
	
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatortime() {
		return creatortime;
	}

	public void setCreatortime(String creatortime) {
		this.creatortime = creatortime;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * Each field's current value is passed to defaultIfEmpty as the fallback, so on a fresh object
	 * the fallback is the single space from the constructor. A null map throws
	 * NullPointerException at the first get.
	 */
	public void fromMap(Map map) {
		setCreator(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("creator")), creator));
		setCreatortime(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("creatortime")), creatortime));
		setNum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("num")),
				num));
		setArticleId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("articleId")), articleId));
	}

	/**
	 * A new HashMap is built on every call, so changes to the returned map do not reach this
	 * object's fields.
	 */
	public Map toMap() {

		Map map = new HashMap();

		map.put("creator", StringUtils.toString(creator, eiMetadata
				.getMeta("creator")));
		map.put("creatortime", StringUtils.toString(creatortime, eiMetadata
				.getMeta("creatortime")));
		map.put("num", StringUtils.toString(num, eiMetadata.getMeta("num")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));

		return map;
	}

}
