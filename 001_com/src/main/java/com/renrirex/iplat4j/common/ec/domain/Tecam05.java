/*
 * Holds one article-to-attachment link as just two string fields, articleId and fileId, which
 * together form the primary key, and registers both columns with the inherited eiMetadata in the
 * constructor. fromMap and toMap copy those two values between the fields and a map keyed by the
 * same names, with toMap formatting each against its column metadata.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章附件关系 entity对象
 */
public class Tecam05 extends DaoEPBase
{

	
	private String articleId = " ";
	private String fileId = " ";


	public void initMetaData()
	{
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("articleId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文章标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文档标识");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam05()
	{
		initMetaData();
	}


	public  String getArticleId()
	{
		return articleId;
	}
	public  void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}


	public  String getFileId()
	{
		return fileId;
	}
	public  void setFileId(String fileId)
	{
		this.fileId = fileId;
	}

	/**
	 * On a fresh instance the fallback passed to defaultIfEmpty for both keys is the single-space
	 * default.
	 */
	public void fromMap(Map map) {
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleId")), articleId));
		setFileId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("fileId")), fileId));
	}
	public Map toMap() {
		Map map = new HashMap();
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("fileId", StringUtils.toString(fileId, eiMetadata
				.getMeta("fileId")));
		return map;
	}

}
