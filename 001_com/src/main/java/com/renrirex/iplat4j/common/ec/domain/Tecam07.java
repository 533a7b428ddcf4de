/*
 * Holds one value of an extension field for an article: extId and articleId together form the
 * primary key, and extValue carries the content, which the metadata allows up to 1000 characters.
 * The constructor registers the three columns on the inherited eiMetadata. fromMap loads the
 * fields from a map through the setters, and toMap returns a new map with each field formatted
 * against its column metadata.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章扩展字段值 entity对象
 */
public class Tecam07 extends DaoEPBase
{

	
	private String extId = " ";
	private String articleId = " ";
	private String extValue = " ";


	public void initMetaData()
	{
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("extId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName(" ");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName(" ");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("extValue");	
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName(" ");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam07()
	{
		initMetaData();
	}


	public  String getExtId()
	{
		return extId;
	}
	public  void setExtId(String extId)
	{
		this.extId = extId;
	}


	public  String getArticleId()
	{
		return articleId;
	}
	public  void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}


	public  String getExtValue()
	{
		return extValue;
	}
	public  void setExtValue(String extValue)
	{
		this.extValue = extValue;
	}

	/**
	 * The current field values, a single space on a new instance, are passed as the defaultIfEmpty
	 * fallback for each of the three keys.
	 */
	public void fromMap(Map map) {
		setExtId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extId")), extId));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleId")), articleId));
		setExtValue(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extValue")), extValue));
	}
	public Map toMap() {
		Map map = new HashMap();
		map.put("extId", StringUtils.toString(extId, eiMetadata
				.getMeta("extId")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("extValue", StringUtils.toString(extValue, eiMetadata
				.getMeta("extValue")));
		return map;
	}

}
