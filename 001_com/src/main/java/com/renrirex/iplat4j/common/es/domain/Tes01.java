/*
 * Holds one user record of fifteen fields, and registers column metadata for them (length,
 * description, primary key) when the object is built, so that map conversion can use it. The
 * constructor runs initMetaData, which adds one EiColumn per field to the inherited eiMetadata.
 * toMap later looks each column up by name to get the length and scale that it passes to
 * StringUtils.toString with each value. fromMap goes the other way: it writes each map entry
 * through its setter and passes the field's current value as the fallback.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tes01 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so a new object returns a space from
	 * its getters, and fromMap uses that space as its fallback.
	 */
	private String userId = " "; //用户标识
	private String userCname = " "; //用户中文名称
	private String orgCode = " "; //组织机构代码
	private String orgName = " "; //组织机构名称
	private String userClass = " "; //用户分类
	private String idcardNo = " "; //证件号码
	private String recCreator = " "; //记录创建责任者
	/**
	 * Declared as Object, but it starts as a String and its only setter takes a String, so within
	 * this class it always holds a String; fromMap's cast back to String depends on that.
	 */
	private Object recCreateTime = " "; //记录创建时刻
	private String recRevisor = " "; //记录修改责任者
	/**
	 * Typed the same way as recCreateTime: an Object field written only through a String setter.
	 */
	private Object recReviseTime = " "; //记录修改时刻
	private String archiveFlag = " "; //归档标记
	private String userTel = " "; //电话
	private String userMobile = " "; //手机
	private String userEmail = " "; //电子邮件
	private String userLock = " "; //是否锁定

	/**
	 * Adds one column per field, in field order, to the inherited eiMetadata. toMap depends on
	 * every name added here, because it reads length and scale back by the same string. Only
	 * userId is marked as primary key, and no scale is set on any column, so toMap receives
	 * whatever scale EiColumn holds by default.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("userId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userCname");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("用户中文名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgCode");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("组织机构代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("组织机构名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userClass");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("用户分类");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("idcardNo");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("证件号码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		// Both time columns get length 14, the length toMap passes along with the time value.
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
		// The two flag columns, archiveFlag and userLock, are registered with length 1.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userTel");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("电话");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userMobile");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("手机");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userEmail");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("电子邮件");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userLock");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否锁定");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * The metadata has to be in place before toMap runs, because toMap reads a length and scale
	 * for every key. Building it in the constructor means each instance has it from the start.
	 */
	public Tes01() {
		initMetaData();
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCname() {
		return userCname;
	}
	public void setUserCname(String userCname) {
		this.userCname = userCname;
	}

	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserClass() {
		return userClass;
	}
	public void setUserClass(String userClass) {
		this.userClass = userClass;
	}

	public String getIdcardNo() {
		return idcardNo;
	}
	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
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
	 * Takes a String even though the getter returns Object; this setter is the only way the field
	 * is written after initialization.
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
	/**
	 * Like setRecCreateTime, this keeps the Object-typed revise time holding a String.
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserLock() {
		return userLock;
	}
	public void setUserLock(String userLock) {
		this.userLock = userLock;
	}


	/**
	 * Copies each map entry into the matching field through its setter, with the field's current
	 * value as the fallback for defaultIfEmpty. Map values are passed as read, without a cast, and
	 * only the two time fallbacks are cast to String. For example, a map holding only userId "u1"
	 * sets userId and leaves the other fourteen fields as they were.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void fromMap(Map map){
         setUserId(StringUtils.defaultIfEmpty(map.get("userId"),userId));
         setUserCname(StringUtils.defaultIfEmpty(map.get("userCname"),userCname));
         setOrgCode(StringUtils.defaultIfEmpty(map.get("orgCode"),orgCode));
         setOrgName(StringUtils.defaultIfEmpty(map.get("orgName"),orgName));
         setUserClass(StringUtils.defaultIfEmpty(map.get("userClass"),userClass));
         setIdcardNo(StringUtils.defaultIfEmpty(map.get("idcardNo"),idcardNo));
         setRecCreator(StringUtils.defaultIfEmpty(map.get("recCreator"),recCreator));
		 // The create time is read from the map. When the map has none, the field keeps its current
		 // value, so the stored time stays as it was.
		 setRecCreateTime(StringUtils.defaultIfEmpty(map.get("recCreateTime"),(String) recCreateTime));
         setRecRevisor(StringUtils.defaultIfEmpty(map.get("recRevisor"),recRevisor));
		 // The revise time is handled the same way: the map value is used, and when it is missing the
		 // field keeps what it already holds.
		 setRecReviseTime(StringUtils.defaultIfEmpty(map.get("recReviseTime"),(String) recReviseTime));
         setArchiveFlag(StringUtils.defaultIfEmpty(map.get("archiveFlag"),archiveFlag));
         setUserTel(StringUtils.defaultIfEmpty(map.get("userTel"),userTel));
         setUserMobile(StringUtils.defaultIfEmpty(map.get("userMobile"),userMobile));
         setUserEmail(StringUtils.defaultIfEmpty(map.get("userEmail"),userEmail));
         setUserLock(StringUtils.defaultIfEmpty(map.get("userLock"),userLock));
	}
		
	/**
	 * Builds a new HashMap keyed by field name, passing each value through StringUtils.toString
	 * with the length and scale of the column of the same name. A key spelled differently here
	 * than in initMetaData would make getMeta look for a column that was never added.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map toMap(){
		Map map = new HashMap();
		map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId").getFieldLength(), eiMetadata.getMeta("userId").getScaleLength()));
		map.put("userCname", StringUtils.toString(userCname, eiMetadata.getMeta("userCname").getFieldLength(), eiMetadata.getMeta("userCname").getScaleLength()));
		map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode").getFieldLength(), eiMetadata.getMeta("orgCode").getScaleLength()));
		map.put("orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName").getFieldLength(), eiMetadata.getMeta("orgName").getScaleLength()));
		map.put("userClass", StringUtils.toString(userClass, eiMetadata.getMeta("userClass").getFieldLength(), eiMetadata.getMeta("userClass").getScaleLength()));
		map.put("idcardNo", StringUtils.toString(idcardNo, eiMetadata.getMeta("idcardNo").getFieldLength(), eiMetadata.getMeta("idcardNo").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		// The Object-typed time fields go through the same toString call as the String fields,
		// with their length of 14.
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		map.put("userTel", StringUtils.toString(userTel, eiMetadata.getMeta("userTel").getFieldLength(), eiMetadata.getMeta("userTel").getScaleLength()));
		map.put("userMobile", StringUtils.toString(userMobile, eiMetadata.getMeta("userMobile").getFieldLength(), eiMetadata.getMeta("userMobile").getScaleLength()));
		map.put("userEmail", StringUtils.toString(userEmail, eiMetadata.getMeta("userEmail").getFieldLength(), eiMetadata.getMeta("userEmail").getScaleLength()));
		// The map carries the field as it is. A map produced here and passed back to fromMap
		// therefore keeps the flag.
		map.put("userLock", StringUtils.toString(userLock, eiMetadata.getMeta("userLock").getFieldLength(), eiMetadata.getMeta("userLock").getScaleLength()));
		// A new map is built on every call, so changing the returned map does not change this
		// object's fields.
		return map;
	}
	
}
