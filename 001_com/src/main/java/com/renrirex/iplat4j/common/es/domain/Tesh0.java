/*
 * Holds an eleven-field record that ties a user, an organization code, a resource id and a post id
 * to an action description, plus record-keeping columns and a system code. The constructor adds
 * one EiColumn per field to the inherited eiMetadata and then sets systemCode from
 * FrameworkInfo.getProjectEname(). toMap reads each column's length and scale back by name to
 * format the values. fromMap writes map entries through the setters, falling back to each field's
 * current value. No column is marked as primary key.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tesh0 extends DaoEPBase {

	/**
	 * Every field starts as a single space, so the getters and fromMap's fallbacks see a space
	 * rather than null.
	 */
	private String userId = " "; //用户标识
	private String orgCode = " "; //组织机构代码
	private String authResourceId = " "; //授权资源标识
	private String postId = " "; //岗位标识
	private String authActionDesc = " "; //授权动作描述
	private String recCreator = " "; //记录创建责任者
	/**
	 * An Object field that is written only through its String setter, so within this class it
	 * holds a String.
	 */
	private Object recCreateTime = " "; //记录创建时刻
	private String recRevisor = " "; //记录修改责任者
	private Object recReviseTime = " "; //记录修改时刻
	private String archiveFlag = " "; //归档标记
	/**
	 * Replaced in the constructor by the project name, so a new object holds that value instead of
	 * the space.
	 */
	private String systemCode = " "; //系统代号

	/**
	 * Column names must match the keys used in toMap, because toMap looks up length and scale by
	 * the same string. No scale is set here.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("userId");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgCode");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("组织机构代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("authResourceId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("授权资源标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("postId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("岗位标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("authActionDesc");
		// authResourceId and postId are limited to 32, while authActionDesc gets the widest column
		// at 4000.
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("授权动作描述");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		// systemCode is registered with length 1, and toMap passes that length along with whatever
		// project name the constructor stored.
		eiColumn = new EiColumn("systemCode");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("系统代号");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Builds the metadata first and then sets systemCode. The metadata serves both map
	 * conversions, and the stored code becomes fromMap's fallback for a map without systemCode.
	 */
	public Tesh0() {
		initMetaData();
		setSystemCode(FrameworkInfo.getProjectEname());
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getAuthResourceId() {
		return authResourceId;
	}
	public void setAuthResourceId(String authResourceId) {
		this.authResourceId = authResourceId;
	}

	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getAuthActionDesc() {
		return authActionDesc;
	}
	public void setAuthActionDesc(String authActionDesc) {
		this.authActionDesc = authActionDesc;
	}

	public String getRecCreator() {
		return recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public Object getRecCreateTime() {
		return recCreateTime;
	}
	/**
	 * Takes a String although the getter returns Object; this is how the time field is written.
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public Object getRecReviseTime() {
		return recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}


	/**
	 * Casts each map value to String before defaultIfEmpty, except the two time entries, which are
	 * passed uncast while their fallbacks are cast. Because of these casts, a non-String value
	 * under any other key throws ClassCastException before any fallback is tried.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void fromMap(Map map){
         setUserId(StringUtils.defaultIfEmpty((String) map.get("userId"),userId));
         setOrgCode(StringUtils.defaultIfEmpty((String) map.get("orgCode"),orgCode));
         setAuthResourceId(StringUtils.defaultIfEmpty((String) map.get("authResourceId"),authResourceId));
         setPostId(StringUtils.defaultIfEmpty((String) map.get("postId"),postId));
         setAuthActionDesc(StringUtils.defaultIfEmpty((String) map.get("authActionDesc"),authActionDesc));
         setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"),recCreator));
		 // The create time is read from the map; without one the field keeps its current value.
		 setRecCreateTime(StringUtils.defaultIfEmpty(map.get("recCreateTime"),(String) recCreateTime));
         setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"),recRevisor));
		 // The revise time is read from the map in the same way.
		 setRecReviseTime(StringUtils.defaultIfEmpty(map.get("recReviseTime"),(String) recReviseTime));
         setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"),archiveFlag));
         // Falls back to the value set in the constructor, so a map without systemCode keeps the
         // project name.
         setSystemCode(StringUtils.defaultIfEmpty((String) map.get("systemCode"),systemCode));
	}
		
	/**
	 * Returns a new HashMap keyed by field name, with each value formatted by StringUtils.toString
	 * using the length and scale of the column of the same name.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map toMap(){
		Map map = new HashMap();
		map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId").getFieldLength(), eiMetadata.getMeta("userId").getScaleLength()));
		map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode").getFieldLength(), eiMetadata.getMeta("orgCode").getScaleLength()));
		map.put("authResourceId", StringUtils.toString(authResourceId, eiMetadata.getMeta("authResourceId").getFieldLength(), eiMetadata.getMeta("authResourceId").getScaleLength()));
		map.put("postId", StringUtils.toString(postId, eiMetadata.getMeta("postId").getFieldLength(), eiMetadata.getMeta("postId").getScaleLength()));
		map.put("authActionDesc", StringUtils.toString(authActionDesc, eiMetadata.getMeta("authActionDesc").getFieldLength(), eiMetadata.getMeta("authActionDesc").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		map.put("systemCode", StringUtils.toString(systemCode, eiMetadata.getMeta("systemCode").getFieldLength(), eiMetadata.getMeta("systemCode").getScaleLength()));
		// The map is new on each call, so changing it does not affect this object.
		return map;
	}
	
}
