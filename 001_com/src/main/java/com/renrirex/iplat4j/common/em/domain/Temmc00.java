/*
 * Maps one message-type definition: a code that keys the row, a description, a type, a function
 * id, an application name, two free attribute columns and four record-keeping columns. The
 * constructor runs initMetaData, so the inherited eiMetadata has one EiColumn per field before
 * anything else. fromMap then fills fields from a map, falling back to each field's current value.
 * toMap writes all eleven back keyed by field name, formatting each through the column found under
 * that name. Because fields, columns and keys share names, adding a column means changing the
 * field, its accessors, initMetaData, fromMap and toMap together.
 */
package com.renrirex.iplat4j.common.em.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table TEMMC00：消息类型定义
 */
public class Temmc00 extends DaoEPBase {

	/**
	 * Every field defaults to a single space, so no field is null until a setter is given null.
	 */
	private String msgCode = " "; // 消息代码
	private String msgDesc = " "; // 消息描述
	private String msgType = " "; // 消息类型
	private String msgFunctionid = " "; // 消息功能
	private String appEname = " "; // 应用英文名
	private String attribute1 = " "; // 属性1
	private String attribute2 = " "; // 属性2
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		// One local variable is reused for each column. Every new EiColumn must be followed by
		// addMeta, or it is lost when the variable is reassigned.
		EiColumn eiColumn;
		eiColumn = new EiColumn("msgCode");
		// msgCode is the only primary-key column, capped at 32 characters in its metadata.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("消息代码");
		eiMetadata.addMeta(eiColumn);
		// msgDesc allows 512 characters, the longest column here. The attribute and person columns
		// allow 256.
		eiColumn = new EiColumn("msgDesc");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("消息描述");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("msgType");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("消息类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("msgFunctionid");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("消息功能");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("appEname");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("应用英文名");
		eiMetadata.addMeta(eiColumn);
		// attribute1 and attribute2 carry no fixed meaning in this class and are stored and mapped
		// like any other text column.
		eiColumn = new EiColumn("attribute1");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("属性1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("attribute2");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("属性2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		// The two time columns are declared 14 characters long and hold strings, so whatever
		// writes them decides the format.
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
	}

	public Temmc00() {
		// Building the metadata in the constructor means a new instance is ready for toMap at
		// once. toMap depends on this, because it looks up each column by name.
		initMetaData();
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgDesc() {
		return msgDesc;
	}

	public void setMsgDesc(String msgDesc) {
		this.msgDesc = msgDesc;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgFunctionid() {
		return msgFunctionid;
	}

	public void setMsgFunctionid(String msgFunctionid) {
		this.msgFunctionid = msgFunctionid;
	}

	public String getAppEname() {
		return appEname;
	}

	public void setAppEname(String appEname) {
		this.appEname = appEname;
	}

	public String getAttribute1() {
		return attribute1;
	}

	public void setAttribute1(String attribute1) {
		this.attribute1 = attribute1;
	}

	public String getAttribute2() {
		return attribute2;
	}

	public void setAttribute2(String attribute2) {
		this.attribute2 = attribute2;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// The fallback for each key is that field's own current value. No line reads another
		// field, so the order of these lines does not matter.
		setMsgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgCode")), msgCode));
		setMsgDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgDesc")), msgDesc));
		setMsgType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgType")), msgType));
		setMsgFunctionid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgFunctionid")), msgFunctionid));
		setAppEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("appEname")), appEname));
		setAttribute1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attribute1")), attribute1));
		setAttribute2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attribute2")), attribute2));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Each getMeta call uses the same literal as its map key. A slip in either string would
		// pair the value with the wrong column metadata, or with none.
		map.put("msgCode", StringUtils.toString(msgCode, eiMetadata.getMeta("msgCode")));
		map.put("msgDesc", StringUtils.toString(msgDesc, eiMetadata.getMeta("msgDesc")));
		map.put("msgType", StringUtils.toString(msgType, eiMetadata.getMeta("msgType")));
		map.put("msgFunctionid", StringUtils.toString(msgFunctionid, eiMetadata.getMeta("msgFunctionid")));
		map.put("appEname", StringUtils.toString(appEname, eiMetadata.getMeta("appEname")));
		map.put("attribute1", StringUtils.toString(attribute1, eiMetadata.getMeta("attribute1")));
		map.put("attribute2", StringUtils.toString(attribute2, eiMetadata.getMeta("attribute2")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}
}
