/*
 * Adds an articleId field to the Tecdm01 record as an extra query value. The constructor registers
 * its column metadata, and fromMap and toMap carry it alongside the inherited fields.
 */
package com.renrirex.iplat4j.ec.dm.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class ECDM01 extends Tecdm01 {

	// 文章ID，作为附加的查询字段
	private String articleId = " ";
	

	@Override
	@SuppressWarnings("rawtypes")
	public void initMetaData() {
		EiColumn column = null;
		// The parent's columns must be set up first so the new column is appended after them.
		super.initMetaData();
		column = new EiColumn("articleId");
		column.setFieldLength(16);
		column.setDescName("文章ID");
		eiMetadata.addMeta(column);

	}

	public ECDM01() {
		initMetaData();
	}
	public String getArticleId()
	{
		return articleId;
	}

	public void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}
	@Override
	@SuppressWarnings("rawtypes")
	public void fromMap(Map map) {
		super.fromMap(map);
		// A blank or missing map entry falls back to the current articleId, which starts as a
		// single space.
		this.setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), this.articleId));
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Map toMap() {
		Map map = super.toMap();
		// Formatting reads the articleId column registered in initMetaData.
		map.put("articleId", StringUtils.toString(this.articleId, eiMetadata.getMeta("articleId")));
		return map;
	}
}
