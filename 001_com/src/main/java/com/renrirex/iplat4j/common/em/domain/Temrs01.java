/*
 * Maps one stored remote-call record. It holds an id, the function and remote target, the source
 * application and send time, the request and reply bodies, four integer codes and counters, the
 * call's start, end and result text, and five spare extension columns. The constructor registers
 * one EiColumn per field in the inherited eiMetadata. fromMap loads a map into the fields in three
 * ways. Text goes through defaultIfEmpty with the current value as the fallback, integers go
 * through NumberUtils.toInteger, and the two bodies become byte arrays built from either raw bytes
 * or UTF-8 text. toMap reverses this: it turns the bodies back into UTF-8 strings and puts the
 * integers in unformatted.
 */
package com.renrirex.iplat4j.common.em.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table TEMRS01：远程REST调用记录(发出)
 */
public class Temrs01 extends DaoEPBase {

	/**
	 * Text fields start as a single space and integer fields as zero. The two bodies start as
	 * null, and both map methods handle that case explicitly.
	 */
	private String restMessageId = " "; // 消息标识
	private String restMessageFuncId = " "; // 服务功能
	private String restMessageRemoteTarget = " "; // 远程地址
	private String restMessageSourceAppCode = " "; // 来源应用
	private String restMessageSendTime = " "; // 发送时间
	/**
	 * The bodies are raw bytes. toMap decodes them as UTF-8, so only UTF-8 content comes back
	 * unchanged from a round trip.
	 */
	private byte[] restMessageBody = null; // 消息体
	private byte[] restMessageReturnBody = null; // 返回消息体
	/**
	 * These four are Integer objects, so a setter can make them null even though they start at
	 * zero.
	 */
	private Integer restMessageType = 0; // 消息类型
	private Integer restMessageState = 0; // 消息状态
	private Integer restMessageReturnStatus = 0; // 返回状态
	/**
	 * The count is only stored and mapped here; nothing in this class increments it.
	 */
	private Integer restMessageOperateCount = 0; // 调用次数
	private String restMessageOperateStart = " "; // 调用开始时间
	private String restMessageOperateEnd = " "; // 调用结束时间
	private String restMessageOperateResult = " "; // 调用结果
	private String restMessageExt1 = " "; // 扩展1
	private String restMessageExt2 = " "; // 扩展2
	private String restMessageExt3 = " "; // 扩展3
	private String restMessageExt4 = " "; // 扩展4
	private String restMessageExt5 = " "; // 扩展5

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		// restMessageId is the only primary-key column, capped at 64 characters.
		eiColumn = new EiColumn("restMessageId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("消息标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageFuncId");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("服务功能");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageRemoteTarget");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("远程地址");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageSourceAppCode");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("来源应用");
		eiMetadata.addMeta(eiColumn);
		// Send, start and end times are strings declared 17 characters long, and this class
		// neither parses nor formats them.
		eiColumn = new EiColumn("restMessageSendTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("发送时间");
		eiMetadata.addMeta(eiColumn);
		// The two body columns get no length and no type, unlike every other column here, so
		// nothing in the metadata limits their size.
		eiColumn = new EiColumn("restMessageBody");
		eiColumn.setDescName("消息体");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageReturnBody");
		eiColumn.setDescName("返回消息体");
		eiMetadata.addMeta(eiColumn);
		// The four integer columns are typed "N" without a length. toMap puts their values into
		// the map directly and never passes this metadata to StringUtils.toString.
		eiColumn = new EiColumn("restMessageType");
		eiColumn.setType("N");
		eiColumn.setDescName("消息类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageState");
		eiColumn.setType("N");
		eiColumn.setDescName("消息状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageReturnStatus");
		eiColumn.setType("N");
		eiColumn.setDescName("返回状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageOperateCount");
		eiColumn.setType("N");
		eiColumn.setDescName("调用次数");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageOperateStart");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("调用开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageOperateEnd");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("调用结束时间");
		eiMetadata.addMeta(eiColumn);
		// The result text allows 2000 characters, the largest declared length in this class.
		eiColumn = new EiColumn("restMessageOperateResult");
		eiColumn.setFieldLength(2000);
		eiColumn.setDescName("调用结果");
		eiMetadata.addMeta(eiColumn);
		// The five extension columns are identical 256-character text columns with no meaning
		// assigned in this class.
		eiColumn = new EiColumn("restMessageExt1");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("扩展1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageExt2");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("扩展2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageExt3");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("扩展3");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageExt4");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("扩展4");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageExt5");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("扩展5");
		eiMetadata.addMeta(eiColumn);
	}

	public Temrs01() {
		// The metadata is built per instance here, and toMap needs it to format the text fields by
		// name.
		initMetaData();
	}

	public String getRestMessageId() {
		return restMessageId;
	}

	public void setRestMessageId(String restMessageId) {
		this.restMessageId = restMessageId;
	}

	public String getRestMessageFuncId() {
		return restMessageFuncId;
	}

	public void setRestMessageFuncId(String restMessageFuncId) {
		this.restMessageFuncId = restMessageFuncId;
	}

	public String getRestMessageRemoteTarget() {
		return restMessageRemoteTarget;
	}

	public void setRestMessageRemoteTarget(String restMessageRemoteTarget) {
		this.restMessageRemoteTarget = restMessageRemoteTarget;
	}

	public String getRestMessageSourceAppCode() {
		return restMessageSourceAppCode;
	}

	public void setRestMessageSourceAppCode(String restMessageSourceAppCode) {
		this.restMessageSourceAppCode = restMessageSourceAppCode;
	}

	public String getRestMessageSendTime() {
		return restMessageSendTime;
	}

	public void setRestMessageSendTime(String restMessageSendTime) {
		this.restMessageSendTime = restMessageSendTime;
	}

	public byte[] getRestMessageBody() {
		return restMessageBody;
	}

	public void setRestMessageBody(byte[] restMessageBody) {
		this.restMessageBody = restMessageBody;
	}

	public byte[] getRestMessageReturnBody() {
		return restMessageReturnBody;
	}

	public void setRestMessageReturnBody(byte[] restMessageReturnBody) {
		this.restMessageReturnBody = restMessageReturnBody;
	}

	public Integer getRestMessageType() {
		return restMessageType;
	}

	public void setRestMessageType(Integer restMessageType) {
		this.restMessageType = restMessageType;
	}

	public Integer getRestMessageState() {
		return restMessageState;
	}

	public void setRestMessageState(Integer restMessageState) {
		this.restMessageState = restMessageState;
	}

	public Integer getRestMessageReturnStatus() {
		return restMessageReturnStatus;
	}

	public void setRestMessageReturnStatus(Integer restMessageReturnStatus) {
		this.restMessageReturnStatus = restMessageReturnStatus;
	}

	public Integer getRestMessageOperateCount() {
		return restMessageOperateCount;
	}

	public void setRestMessageOperateCount(Integer restMessageOperateCount) {
		this.restMessageOperateCount = restMessageOperateCount;
	}

	public String getRestMessageOperateStart() {
		return restMessageOperateStart;
	}

	public void setRestMessageOperateStart(String restMessageOperateStart) {
		this.restMessageOperateStart = restMessageOperateStart;
	}

	public String getRestMessageOperateEnd() {
		return restMessageOperateEnd;
	}

	public void setRestMessageOperateEnd(String restMessageOperateEnd) {
		this.restMessageOperateEnd = restMessageOperateEnd;
	}

	public String getRestMessageOperateResult() {
		return restMessageOperateResult;
	}

	public void setRestMessageOperateResult(String restMessageOperateResult) {
		this.restMessageOperateResult = restMessageOperateResult;
	}

	public String getRestMessageExt1() {
		return restMessageExt1;
	}

	public void setRestMessageExt1(String restMessageExt1) {
		this.restMessageExt1 = restMessageExt1;
	}

	public String getRestMessageExt2() {
		return restMessageExt2;
	}

	public void setRestMessageExt2(String restMessageExt2) {
		this.restMessageExt2 = restMessageExt2;
	}

	public String getRestMessageExt3() {
		return restMessageExt3;
	}

	public void setRestMessageExt3(String restMessageExt3) {
		this.restMessageExt3 = restMessageExt3;
	}

	public String getRestMessageExt4() {
		return restMessageExt4;
	}

	public void setRestMessageExt4(String restMessageExt4) {
		this.restMessageExt4 = restMessageExt4;
	}

	public String getRestMessageExt5() {
		return restMessageExt5;
	}

	public void setRestMessageExt5(String restMessageExt5) {
		this.restMessageExt5 = restMessageExt5;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// Each text field passes its own current value as the defaultIfEmpty fallback. No line
		// reads another field, so their order can change freely.
		setRestMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageId")), restMessageId));
		setRestMessageFuncId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageFuncId")), restMessageFuncId));
		setRestMessageRemoteTarget(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageRemoteTarget")), restMessageRemoteTarget));
		setRestMessageSourceAppCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageSourceAppCode")), restMessageSourceAppCode));
		setRestMessageSendTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageSendTime")), restMessageSendTime));
		// The bodies skip defaultIfEmpty. A null or absent entry leaves the field as it was. A
		// byte array is stored as that same array, without copying, so later changes to it show
		// here. Any other object is turned into text with toString and encoded as UTF-8. For
		// example, "abc" becomes a 3-byte array, and a character such as 中 takes 3 bytes on its
		// own.
		Object restMessageBodyValue = map.get("restMessageBody");
		if (restMessageBodyValue != null) {
			setRestMessageBody(restMessageBodyValue instanceof byte[] ? (byte[]) restMessageBodyValue : restMessageBodyValue.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The reply body follows the same rule as the request body. The two are read
		// independently, so a map may update one body and leave the other untouched.
		Object restMessageReturnBodyValue = map.get("restMessageReturnBody");
		if (restMessageReturnBodyValue != null) {
			setRestMessageReturnBody(restMessageReturnBodyValue instanceof byte[] ? (byte[]) restMessageReturnBodyValue : restMessageReturnBodyValue.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Integer fields are turned into text first and then parsed by NumberUtils.toInteger, with
		// the current value as the fallback. So an Integer 3 and the string "3" in the map both go
		// through the same string path.
		setRestMessageType(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageType")), restMessageType));
		setRestMessageState(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageState")), restMessageState));
		setRestMessageReturnStatus(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageReturnStatus")), restMessageReturnStatus));
		setRestMessageOperateCount(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageOperateCount")), restMessageOperateCount));
		// From here on the fields are text again and follow the same fallback rule as the first
		// five.
		setRestMessageOperateStart(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateStart")), restMessageOperateStart));
		setRestMessageOperateEnd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateEnd")), restMessageOperateEnd));
		setRestMessageOperateResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateResult")), restMessageOperateResult));
		setRestMessageExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt1")), restMessageExt1));
		setRestMessageExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt2")), restMessageExt2));
		setRestMessageExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt3")), restMessageExt3));
		setRestMessageExt4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt4")), restMessageExt4));
		setRestMessageExt5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt5")), restMessageExt5));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("restMessageId", StringUtils.toString(restMessageId, eiMetadata.getMeta("restMessageId")));
		map.put("restMessageFuncId", StringUtils.toString(restMessageFuncId, eiMetadata.getMeta("restMessageFuncId")));
		map.put("restMessageRemoteTarget", StringUtils.toString(restMessageRemoteTarget, eiMetadata.getMeta("restMessageRemoteTarget")));
		map.put("restMessageSourceAppCode", StringUtils.toString(restMessageSourceAppCode, eiMetadata.getMeta("restMessageSourceAppCode")));
		map.put("restMessageSendTime", StringUtils.toString(restMessageSendTime, eiMetadata.getMeta("restMessageSendTime")));
		// Bodies come back as strings decoded from UTF-8, or null when unset. For example, bytes
		// that fromMap built from "abc" return as "abc", while bytes that are not valid UTF-8 come
		// out with replacement characters.
		map.put("restMessageBody", restMessageBody == null ? null : new String(restMessageBody, StandardCharsets.UTF_8));
		map.put("restMessageReturnBody", restMessageReturnBody == null ? null : new String(restMessageReturnBody, StandardCharsets.UTF_8));
		// Integers go in as Integer objects, possibly null, without metadata formatting. Readers
		// of this map therefore get numbers under these keys and strings under the text keys.
		map.put("restMessageType", restMessageType);
		map.put("restMessageState", restMessageState);
		map.put("restMessageReturnStatus", restMessageReturnStatus);
		map.put("restMessageOperateCount", restMessageOperateCount);
		// The remaining text fields are formatted with their metadata, the same way as the first
		// five.
		map.put("restMessageOperateStart", StringUtils.toString(restMessageOperateStart, eiMetadata.getMeta("restMessageOperateStart")));
		map.put("restMessageOperateEnd", StringUtils.toString(restMessageOperateEnd, eiMetadata.getMeta("restMessageOperateEnd")));
		map.put("restMessageOperateResult", StringUtils.toString(restMessageOperateResult, eiMetadata.getMeta("restMessageOperateResult")));
		map.put("restMessageExt1", StringUtils.toString(restMessageExt1, eiMetadata.getMeta("restMessageExt1")));
		map.put("restMessageExt2", StringUtils.toString(restMessageExt2, eiMetadata.getMeta("restMessageExt2")));
		map.put("restMessageExt3", StringUtils.toString(restMessageExt3, eiMetadata.getMeta("restMessageExt3")));
		map.put("restMessageExt4", StringUtils.toString(restMessageExt4, eiMetadata.getMeta("restMessageExt4")));
		map.put("restMessageExt5", StringUtils.toString(restMessageExt5, eiMetadata.getMeta("restMessageExt5")));
		return map;
	}
}
