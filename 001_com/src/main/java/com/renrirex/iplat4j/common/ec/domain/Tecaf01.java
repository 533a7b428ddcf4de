/*
 * Holds one comment record as seven string fields and, on construction, registers a metadata
 * column for each field under the field's own name. fromMap and toMap turn the record into and out
 * of a map keyed by those same seven names. toMap reads each column's metadata back by name, so it
 * relies on initMetaData having run first.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecaf01 extends DaoEPBase {

	/**
	 * Every field starts as a single space, not null, and fromMap passes the field's current value
	 * as its fallback, so a new instance holds a space for any value it was never given.
	 */
	private String commentId = " ";	/*评论标识*/
	private String articleId = " ";	/*文章标识*/
	private String commentContent = " ";	/*评论内容*/
	private String recCreatorIp = " ";	/*记录创建责任者IP*/
	private String recCreateTime = " ";	/*记录创建时刻*/
	private String recCreator = " ";	/*记录创建责任者*/
	private String isPassAudit = " ";	/*是否通过审核*/
	
	/**
	 * Each name given to EiColumn must match the key used in fromMap and toMap, because toMap
	 * looks up metadata with that exact string.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("commentId");
		// commentId is the only column marked as primary key.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("评论标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("articleId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("commentContent");
		// commentContent gets the widest column, 4000, while isPassAudit below gets a width of 1.
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("评论内容");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreatorIp");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("记录创建责任者IP");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("isPassAudit");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否通过审核");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Calling initMetaData here means every instance has its metadata before toMap can look it up.
	 */
	public Tecaf01() {
		this.initMetaData();
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	
	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	
	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	
	public String getRecCreatorIp() {
		return recCreatorIp;
	}

	public void setRecCreatorIp(String recCreatorIp) {
		this.recCreatorIp = recCreatorIp;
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
	
	public String getIsPassAudit() {
		return isPassAudit;
	}

	public void setIsPassAudit(String isPassAudit) {
		this.isPassAudit = isPassAudit;
	}
	
	public void fromMap(Map map) {
		// Each entry is turned into a string and handed to defaultIfEmpty with the field's current
		// value as the fallback, so the seven fields are set one by one in the same way.
		this.setCommentId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("commentId")), this.commentId));
		this.setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), this.articleId));
		this.setCommentContent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("commentContent")), this.commentContent));
		this.setRecCreatorIp(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreatorIp")), this.recCreatorIp));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		this.setIsPassAudit(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isPassAudit")), this.isPassAudit));
	}
	
	public Map toMap() {
		// A new HashMap is built on each call, so the caller gets its own map rather than shared
		// state.
		Map map = new HashMap();
		// Each value is formatted with StringUtils.toString along with its column's metadata,
		// which is fetched by the same name registered in initMetaData.
		map.put("commentId", StringUtils.toString(this.commentId, eiMetadata.getMeta("commentId")));
		map.put("articleId", StringUtils.toString(this.articleId, eiMetadata.getMeta("articleId")));
		map.put("commentContent", StringUtils.toString(this.commentContent, eiMetadata.getMeta("commentContent")));
		map.put("recCreatorIp", StringUtils.toString(this.recCreatorIp, eiMetadata.getMeta("recCreatorIp")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("isPassAudit", StringUtils.toString(this.isPassAudit, eiMetadata.getMeta("isPassAudit")));
		return map;
	}	
}
