/*
 * Holds one row linking an article to a site section, with a source section id and an ordering
 * value, and registers the four columns with the framework metadata. columnId and articleId are
 * both flagged as primary keys, so a row is identified by the pair. The constructor fills the
 * inherited eiMetadata, after which fromMap and toMap move the fields to and from a map keyed by
 * the same names.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章栏目关系 entity对象
 */
public class Tecam03 extends DaoEPBase
{

	
	private String columnId = " ";
	private String articleId = " ";
	private String sourceColumnId = " ";
	/**
	 * The ordering value is held as text, and the metadata allows it 16 characters.
	 */
	private String articleSeq = " ";


	public void initMetaData()
	{
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("columnId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("栏目标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文章标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sourceColumnId");	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("源栏目标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleSeq");	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章排序标识");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam03()
	{
		initMetaData();
	}


	public  String getColumnId()
	{
		return columnId;
	}
	public  void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}


	public  String getArticleId()
	{
		return articleId;
	}
	public  void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}


	public  String getSourceColumnId()
	{
		return sourceColumnId;
	}
	public  void setSourceColumnId(String sourceColumnId)
	{
		this.sourceColumnId = sourceColumnId;
	}


	public  String getArticleSeq()
	{
		return articleSeq;
	}
	public  void setArticleSeq(String articleSeq)
	{
		this.articleSeq = articleSeq;
	}

	/**
	 * Fields are updated one by one through the setters, each passing its current value as the
	 * defaultIfEmpty fallback; both key fields are set like any other, so their present values are
	 * what the fallback offers.
	 */
	public void fromMap(Map map) {
		setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("columnId")), columnId));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleId")), articleId));
		setSourceColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("sourceColumnId")), sourceColumnId));
		setArticleSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleSeq")), articleSeq));
	}
	/**
	 * Returns a new map with all four entries, each formatted by StringUtils.toString against the
	 * column metadata registered in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("columnId", StringUtils.toString(columnId, eiMetadata
				.getMeta("columnId")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("sourceColumnId", StringUtils.toString(sourceColumnId, eiMetadata
				.getMeta("sourceColumnId")));
		map.put("articleSeq", StringUtils.toString(articleSeq, eiMetadata
				.getMeta("articleSeq")));
		return map;
	}

}
