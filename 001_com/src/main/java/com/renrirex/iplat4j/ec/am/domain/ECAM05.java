/*
 * Holds one row of a lookup that pairs a column, by ID and name, with an article, by ID, title and
 * creation time. It extends DaoEPBase directly rather than Tecam01, so initMetaData, fromMap and
 * toMap cover only these five fields and have no parent step. The constructor registers the
 * metadata that toMap reads back for each value.
 */
package com.renrirex.iplat4j.ec.am.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义DAO：根据栏目ID读取相关文章
 * 
 */
public class ECAM05 extends DaoEPBase {
	//默认值
	private String columnId=" ";			//栏目ID
	private String columnName=" ";			//栏目名称
	private String articleId=" ";			//文章ID
	private String articleTitle=" ";		//文章标题
	private String recCreateTime=" ";		//创建日期
	
	//初始化元数据
	public void initMetaData() {		
		// There is no super.initMetaData call, so eiMetadata holds just the five columns added
		// below, in this order.
		EiColumn eiColumn=new EiColumn("columnId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目ID");
		eiMetadata.addMeta(eiColumn);
		//栏目名称
		eiColumn=new EiColumn("columnName");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目名称");
		eiMetadata.addMeta(eiColumn);
		//文章ID
		eiColumn=new EiColumn("articleId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章ID");
		eiMetadata.addMeta(eiColumn);	
		//文章标题
		eiColumn=new EiColumn("articleTitle");
		// The title is the widest column at 40; the IDs and the name use 16 and the time uses 14.
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章标题");
		eiMetadata.addMeta(eiColumn);
		//创建日期
		eiColumn=new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);		
	}	
	
	/**
	 * 构造函数
	 */
	public ECAM05() {
		// Registers the five columns that toMap looks up.
		initMetaData();
	}

	/**
	 * 栏目ID
	 * @return
	 */
	public String getColumnId() {
		return columnId;
	}
	/**
	 * 栏目ID
	 */
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	/**
	 * 文章ID
	 * @return
	 */
	public String getArticleId() {
		return articleId;
	}
	/**
	 * 文章ID
	 */
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * 文章标题
	 * @return
	 */
	public String getArticleTitle() {
		return articleTitle;
	}
	/**
	 * 文章标题
	 */
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	/**
	 * 创建日期
	 * @return
	 */
	public String getRecCreateTime() {
		return recCreateTime;
	}
	/**
	 * 创建日期
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	/**
	 * 栏目名称
	 * @return
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * 栏目名称
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Override
	public void fromMap(Map map) {
		// With no parent step, map keys other than these five are ignored; each field's present
		// value is the fallback passed to defaultIfEmpty.
		setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")), columnId));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), articleId));
		setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleTitle")), articleTitle));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")), columnName));
	}
	
	@Override
	public Map toMap() {
		// A fresh HashMap is used rather than a parent map, so the result holds exactly the five
		// keys below.
		Map map = new HashMap();
		// Each getMeta lookup relies on the column registered in initMetaData under the same name.
		map.put("columnId", StringUtils.toString(columnId, eiMetadata.getMeta("columnId")));
		map.put("articleId", StringUtils.toString(articleId, eiMetadata.getMeta("articleId")));
		map.put("articleTitle", StringUtils.toString(articleTitle, eiMetadata.getMeta("articleTitle")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("columnName", StringUtils.toString(columnName, eiMetadata.getMeta("columnName")));
		return map;
	}
}
