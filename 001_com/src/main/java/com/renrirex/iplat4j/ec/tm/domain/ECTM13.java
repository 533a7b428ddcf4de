/*
 * Represents one article record, tied to a column and a site, as sixteen string fields; it
 * declares column metadata for eleven of them and converts the whole record to and from a Map. The
 * constructor runs initMetaData so that the inherited eiMetadata is filled before toMap looks up
 * each field's metadata by name. fromMap and toMap both cover all sixteen fields, including
 * source, articleAbstract, keyWords, displayTime and siteId, which initMetaData does not register.
 * A Map returned by toMap can be passed back into fromMap because both use the field names as
 * keys.
 */
package com.renrirex.iplat4j.ec.tm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*
 *所在包名：com.renrirex.iplat4j.ec.tm.domain
 */

public class ECTM13 extends DaoEPBase
{
	/**
	 * All text fields default to a single space rather than null, which gives fromMap a non-null
	 * fallback for any key missing from the input map.
	 */
	private String columnId				 		= " ";						//栏目ID
	private String articleId				 	= " ";						//文章ID
	private String articleTitle  				= " ";						//文章标题
	private String author          			 	= " ";						//作者
	private String source                  		= " ";						//来源
	private String articleAbstract       		= " ";						//摘要
	private String keyWords                     = " ";                      //关键字
	private String displayTime                  = " ";                      //显示时间
	private String siteId				        = " ";                     //站点ID
	private String recCreateTime                = " ";						//创建时间
	private String recCreator                   = " ";						//录入人

	private String articleState		   		 	= " ";						//文章状态
	private String auditer         		 		= " ";						//审核人

	private String isRefer						= " ";						//是否引用

	/**
	 * The two security levels start at "1" instead of a space, so a record built from a map
	 * without those keys still carries that level.
	 */
	private String contentSecurityLevel         = "1";						//保密级别
	private String attachSecurityLevel			= "1";						//附件保密级别

	/**
	 * Adds one EiColumn per registered field in a fixed order, and no column is flagged as primary
	 * key. Lengths run from 1 for articleState and 2 for each security level up to 256 for auditer
	 * and recCreator; recCreateTime is 14 long.
	 */
	public void initMetaData()
	{

		EiColumn eiColumn = new EiColumn("columnId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleTitle");
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("文章标题");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("author");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("作者");
		eiMetadata.addMeta(eiColumn);
		 
		eiColumn = new EiColumn("articleState");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("文章状态");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("auditer");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("审核人");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
 
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("录入人");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("isRefer");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("是否引用");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("contentSecurityLevel");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("正文安全级别");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("attachSecurityLevel");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("附件安全级别");
		eiMetadata.addMeta(eiColumn);
		
	}

	/**
	 * Builds the metadata during construction, so every instance has its columns ready before
	 * fromMap or toMap is called.
	 */
	public ECTM13()
	{
		initMetaData();
	}

	public String getColumnId() {
		return columnId;
	}


	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}


	public String getArticleId() {
		return articleId;
	}


	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}


	public String getArticleTitle() {
		return articleTitle;
	}


	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}


	public String getAuthor() {
		return author;
	}


	public void setAuthor(String author) {
		this.author = author;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}


	public String getArticleAbstract() {
		return articleAbstract;
	}


	public void setArticleAbstract(String articleAbstract) {
		this.articleAbstract = articleAbstract;
	}


	public String getSiteId() {
		return siteId;
	}


	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}


	public String getKeyWords() {
		return keyWords;
	}


	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}


	public String getDisplayTime() {
		return displayTime;
	}


	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}


	public String getArticleState() {
		return articleState;
	}


	public void setArticleState(String articleState) {
		this.articleState = articleState;
	}


	public String getAuditer() {
		return auditer;
	}


	public void setAuditer(String auditer) {
		this.auditer = auditer;
	}


	public String getRecCreateTime() {
		return recCreateTime;
	}


	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}


	public String getRecCreator() {
		return recCreator;
	}


	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}


	public String getIsRefer() {
		return isRefer;
	}


	public void setIsRefer(String isRefer) {
		this.isRefer = isRefer;
	}

	/**
	 * For each of the sixteen keys, the map value is converted to a string and passed to
	 * defaultIfEmpty with the field's current value as the fallback, then stored through the
	 * setter. Keys are read in a different order from the field declarations, but each assignment
	 * is independent, so the order has no effect. The map must be non-null because map.get is
	 * called on it directly.
	 */
	public void fromMap(Map map){
		setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")),columnId));
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")),articleId));
		setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleTitle")),articleTitle));
		setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("author")),author));
		setSource(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("source")),source));
		setDisplayTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayTime")),displayTime));
		setArticleAbstract(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleAbstract")),articleAbstract));
		setKeyWords(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("keyWords")),keyWords));
		setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteId")),siteId));
		setArticleState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleState")),articleState));
		setAuditer(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("auditer")),auditer));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		setIsRefer(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isRefer")),isRefer));
		// The security levels also fall back to their current values, which on a fresh object is
		// "1", so an input without these keys leaves them at that level.
		setContentSecurityLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentSecurityLevel")),contentSecurityLevel));
		setAttachSecurityLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attachSecurityLevel")),attachSecurityLevel));
	} 
	   
	/**
	 * Returns a new HashMap on every call, so changing the returned map does not alter this
	 * object's fields. Each entry holds the field converted by StringUtils.toString together with
	 * the metadata that getMeta returns for the same name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("columnId", StringUtils.toString(columnId,eiMetadata.getMeta("columnId")));
		map.put("articleId", StringUtils.toString(articleId,eiMetadata.getMeta("articleId")));
		map.put("articleTitle", StringUtils.toString(articleTitle,eiMetadata.getMeta("articleTitle")));
		map.put("author", StringUtils.toString(author,eiMetadata.getMeta("author")));
		// initMetaData adds no column for this key or the four that follow, so each of these
		// conversions receives whatever getMeta yields for a name it does not hold.
		map.put("source", StringUtils.toString(source,eiMetadata.getMeta("source")));
		map.put("displayTime", StringUtils.toString(displayTime,eiMetadata.getMeta("displayTime")));
		map.put("articleAbstract", StringUtils.toString(articleAbstract,eiMetadata.getMeta("articleAbstract")));
		map.put("keyWords", StringUtils.toString(keyWords,eiMetadata.getMeta("keyWords")));
		map.put("siteId", StringUtils.toString(siteId,eiMetadata.getMeta("siteId")));
		map.put("articleState", StringUtils.toString(articleState,eiMetadata.getMeta("articleState")));
		map.put("auditer", StringUtils.toString(auditer,eiMetadata.getMeta("auditer")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recCreator", StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		map.put("isRefer", StringUtils.toString(isRefer,eiMetadata.getMeta("isRefer")));
		map.put("contentSecurityLevel", StringUtils.toString(contentSecurityLevel,eiMetadata.getMeta("contentSecurityLevel")));
		map.put("attachSecurityLevel", StringUtils.toString(attachSecurityLevel,eiMetadata.getMeta("attachSecurityLevel")));
		return map;
	}

	/**
	 * The security-level accessors come after the map methods, but fromMap calls their setters and
	 * they read and write the same fields that toMap outputs.
	 */
	public String getAttachSecurityLevel() {
		return attachSecurityLevel;
	}

	public void setAttachSecurityLevel(String attachSecurityLevel) {
		this.attachSecurityLevel = attachSecurityLevel;
	}

	public String getContentSecurityLevel() {
		return contentSecurityLevel;
	}

	public void setContentSecurityLevel(String contentSecurityLevel) {
		this.contentSecurityLevel = contentSecurityLevel;
	}
}
