/*
 * Holds one REST message record as typed fields and converts it to and from a key/value map, using
 * column metadata built when the object is constructed. The constructor fills the inherited
 * eiMetadata, and toMap then reads that metadata back to render each non-binary field as text.
 * fromMap reads each key from a map, passes the field's current value as the fallback, and needs
 * special handling only for the two byte-array bodies. Call order matters only in that the
 * metadata must exist before toMap runs, which the constructor ensures.
 */
package com.renrirex.iplat4j.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclass of DaoEPBase. It supplies the column description in initMetaData and the two-way map
 * conversion in the overridden fromMap and toMap.
 */
public class RestEntity01 extends DaoEPBase {
	
	/**
	 * Used only to report an UnsupportedEncodingException while the bodies are converted to UTF-8
	 * bytes in fromMap.
	 */
	private static final Logger logger = LogManager.getLogger(RestEntity01.class);
	
	/**
	 * String fields start as a single space rather than null. fromMap passes each field's current
	 * value as its fallback, so a new object supplies " " for any string key the map lacks.
	 */
	private String restMessageId = " ";
	/**
	 * Has no initializer, so it stays null until fromMap or the setter assigns it; toMap then puts
	 * null under its key.
	 */
	private byte[] restMessageBody;
	private String restMessageRemoteTarget = " ";
	private String restMessageFuncId = " ";
	private String restMessageSourceAppCode = " ";
	/**
	 * Integer fields start at 0. fromMap uses that value as the fallback for NumberUtils.toInteger
	 * when a key is absent or not numeric.
	 */
	private Integer restMessageType = new Integer(0);
	private Integer restMessageState = new Integer(0);
	private String restMessageSendTime = " ";
	private String restMessageOperateStart = " ";
	private String restMessageOperateEnd = " ";
	private Integer restMessageOperateCount = new Integer(0);
	private String restMessageOperateResult = " ";
	/**
	 * Like restMessageBody, it has no initializer and is null until assigned. fromMap always
	 * assigns it, unless an encoding exception is caught first.
	 */
	private byte[] restMessageReturnBody;

	private Integer restMessageReturnStatus = new Integer(0); //REST调用消息返回状态
	private Integer restMessageDepth = new Integer(0); //REST调用层次
	private Integer restMessageSeq = new Integer(0); //REST消息序号
	/**
	 * Declared with the other counters but registered last in initMetaData.
	 */
	private Integer restAttempts = new Integer(0);

	/**
	 * Five free-form string slots, each declared in the metadata with a length of 255 and handled
	 * the same way in both map conversions.
	 */
	private String restMessageExt1 = " ";
	private String restMessageExt2 = " ";
	private String restMessageExt3 = " ";
	private String restMessageExt4 = " ";
	private String restMessageExt5 = " ";
	
	/**
	 * Registers one EiColumn per field in the inherited eiMetadata, including the two byte-array
	 * bodies. toMap later looks these columns up by name, so each name here must match the map key
	 * it uses exactly.
	 */
	public void initMetaData() {
		// First of two primary-key columns; restMessageSeq below is the other, so together they
		// form a composite key.
		EiColumn eiColumn = new EiColumn("restMessageId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("REST消息标识");
		eiMetadata.addMeta(eiColumn);
		
		// No type or length is set for this binary column, unlike the text and numeric columns
		// around it.
		eiColumn = new EiColumn("restMessageBody");
		eiColumn.setDescName("REST消息内容");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageRemoteTarget");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息目标地址");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageFuncId");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息方法名");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageSourceAppCode");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("REST消息应用名");
		eiMetadata.addMeta(eiColumn);
				
		// Numeric columns use type "N" with scale 0, so they hold whole numbers only. This one
		// allows one digit, while most counters below allow ten.
		eiColumn = new EiColumn("restMessageType");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("REST消息类型(0:同步/1:异步)");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageState");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("REST消息调用状态");
		eiMetadata.addMeta(eiColumn);	

		eiColumn = new EiColumn("restMessageSendTime");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息生成时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageOperateStart");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST调用开始时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageOperateEnd");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST调用结束时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageOperateCount");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("REST调用次数");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageOperateResult");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("REST调用结果");
		eiMetadata.addMeta(eiColumn);
		
		// Binary column with no length, matching restMessageBody; toMap stores its array directly
		// instead of formatting it through the metadata.
		eiColumn = new EiColumn("restMessageReturnBody");
		eiColumn.setDescName("REST成功调用返回内容");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageReturnStatus");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("REST调用消息返回状态");
		eiMetadata.addMeta(eiColumn);
				
		eiColumn = new EiColumn("restMessageDepth");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("REST调用层次");
		eiMetadata.addMeta(eiColumn);

		// Second primary-key column, so a record is identified by the pair of restMessageId and
		// this sequence number, not by the id alone.
		eiColumn = new EiColumn("restMessageSeq");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("REST消息序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageExt1");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息扩展字段1");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageExt2");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息扩展字段2");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageExt3");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息扩展字段3");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageExt4");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息扩展字段4");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("restMessageExt5");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("REST消息扩展字段5");
		eiMetadata.addMeta(eiColumn);
		
		// Registered last, after the extension columns, although toMap writes its key second.
		eiColumn = new EiColumn("restAttempts");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("异步REST尝试获取结果的次数");
		eiMetadata.addMeta(eiColumn);
	}
	/**
	 * Builds the metadata at construction, so eiMetadata is populated before any toMap call reads
	 * column definitions from it.
	 */
	public RestEntity01(){
		this.initMetaData();
	}

	public String getRestMessageId() {
		return restMessageId;
	}
	public void setRestMessageId(String restMessageId) {
		this.restMessageId = restMessageId;
	}
	/**
	 * Returns the stored array reference itself, so changes made by the caller to its contents
	 * affect this entity.
	 */
	public byte[] getRestMessageBody() {
		return restMessageBody;
	}
	public void setRestMessageBody(byte[] restMessageBody) {
		this.restMessageBody = restMessageBody;
	}
	public String getRestMessageRemoteTarget() {
		return restMessageRemoteTarget;
	}
	public void setRestMessageRemoteTarget(String restMessageRemoteTarget) {
		this.restMessageRemoteTarget = restMessageRemoteTarget;
	}
	public String getRestMessageFuncId() {
		return restMessageFuncId;
	}
	public void setRestMessageFuncId(String restMessageFuncId) {
		this.restMessageFuncId = restMessageFuncId;
	}
	public String getRestMessageSourceAppCode() {
		return restMessageSourceAppCode;
	}
	public void setRestMessageSourceAppCode(String restMessageSourceAppCode) {
		this.restMessageSourceAppCode = restMessageSourceAppCode;
	}
	public Integer getRestMessageType() {
		return restMessageType;
	}
	public void setRestMessageType(Integer restMessageType) {
		this.restMessageType = restMessageType;
	}
	
	public Integer getRestAttempts() {
		return restAttempts;
	}
	public void setRestAttempts(Integer restAttempts) {
		this.restAttempts = restAttempts;
	}
	public Integer getRestMessageState() {
		return restMessageState;
	}
	public void setRestMessageState(Integer restMessageState) {
		this.restMessageState = restMessageState;
	}
	public String getRestMessageSendTime() {
		return restMessageSendTime;
	}
	public void setRestMessageSendTime(String restMessageSendTime) {
		this.restMessageSendTime = restMessageSendTime;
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
	public Integer getRestMessageOperateCount() {
		return restMessageOperateCount;
	}
	public void setRestMessageOperateCount(Integer restMessageOperateCount) {
		this.restMessageOperateCount = restMessageOperateCount;
	}
	public String getRestMessageOperateResult() {
		return restMessageOperateResult;
	}
	public void setRestMessageOperateResult(String restMessageOperateResult) {
		this.restMessageOperateResult = restMessageOperateResult;
	}
	/**
	 * Returns the stored array reference, as getRestMessageBody does.
	 */
	public byte[] getRestMessageReturnBody() {
		return restMessageReturnBody;
	}
	public void setRestMessageReturnBody(byte[] restMessageReturnBody) {
		this.restMessageReturnBody = restMessageReturnBody;
	}
	public Integer getRestMessageReturnStatus() {
		return restMessageReturnStatus;
	}
	public void setRestMessageReturnStatus(Integer restMessageReturnStatus) {
		this.restMessageReturnStatus = restMessageReturnStatus;
	}
	public Integer getRestMessageDepth() {
		return restMessageDepth;
	}
	public void setRestMessageDepth(Integer restMessageDepth) {
		this.restMessageDepth = restMessageDepth;
	}
	public Integer getRestMessageSeq() {
		return restMessageSeq;
	}
	public void setRestMessageSeq(Integer restMessageSeq) {
		this.restMessageSeq = restMessageSeq;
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
	 * Fills every field from the map key of the same name. Each key falls back to the field's
	 * current value, so values from an earlier call can survive when keys are missing.
	 */
	@Override
	public void fromMap(Map map) {
		// The current field value is passed as the fallback argument; on a fresh object, an absent
		// id therefore falls back to " ".
		this.setRestMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageId")), restMessageId));
		// A byte array body is taken as it is; a non-empty string goes down the parsing path,
		// while a missing key or empty string gets the "defaultBody" placeholder instead.
		Object restBody = map.get("restMessageBody");
		// A byte[] value is stored by reference with no copy, so later changes to that array also
		// change this entity's body.
		if(restBody instanceof byte[]){
			this.setRestMessageBody((byte[])restBody);
		}else if(null != restBody && restBody.toString().length() > 0){
			// Example: the text [{"k":"v"}] loses its first and last characters to become
			// {"k":"v"}, which JSONObject parses and re-serializes before encoding as UTF-8. Only
			// UnsupportedEncodingException is caught here, so a parse failure propagates out of
			// fromMap and stops the assignments that follow.
			try {
				// strip the enclosing characters before parsing the body as JSON
				this.setRestMessageBody(JSONObject.fromObject(map.get("restMessageBody").toString().substring(1,map.get("restMessageBody").toString().length()-1)).toString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset that every Java platform must support, so this branch is not
				// expected to run. If it did, the body would keep its previous value.
				logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
			}
		}else{
			try {
				// A missing key or an empty string stores the fixed bytes of "defaultBody", not
				// null, so after fromMap the body is never null unless the encoding fails.
				this.setRestMessageBody("defaultBody".getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
			}
		}
		
		// Plain string keys all follow the same pattern: convert the map value to text, then fall
		// back to the current field value.
		this.setRestMessageRemoteTarget(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageRemoteTarget")), restMessageRemoteTarget));
		this.setRestMessageFuncId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageFuncId")), restMessageFuncId));
		this.setRestMessageSourceAppCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageSourceAppCode")), restMessageSourceAppCode));
		// NumberUtils.toInteger receives the current Integer as its fallback; with a fresh object,
		// a missing restMessageType stays 0.
		this.setRestMessageType(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageType")), restMessageType));
		this.setRestMessageState(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageState")), restMessageState));
		this.setRestMessageSendTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageSendTime")), restMessageSendTime));
		this.setRestMessageOperateStart(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateStart")), restMessageOperateStart));
		this.setRestMessageOperateEnd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateEnd")), restMessageOperateEnd));
		this.setRestMessageOperateCount(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageOperateCount")), restMessageOperateCount));
		this.setRestMessageOperateResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageOperateResult")), restMessageOperateResult));
		// A single try covers all three branches below, so an encoding failure in any of them
		// leaves the return body unchanged.
		try {
			// The return body is taken from the map as bytes or text; when the entry is missing
			// it falls back to the "defaultBody" bytes.
			Object returnBody = map.get("restMessageReturnBody");
			if(returnBody instanceof byte[]){
				this.setRestMessageReturnBody((byte[])returnBody);
			}else if(null != returnBody){
				this.setRestMessageReturnBody(returnBody.toString().getBytes("UTF-8"));
			}else{
				// Only a missing key, or one mapped to null, reaches this placeholder.
				this.setRestMessageReturnBody("defaultBody".getBytes("UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
		}
		// Return status, depth and sequence are parsed the same way as the other numeric keys; a
		// fresh object falls back to 0 for each.
		this.setRestMessageReturnStatus(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageReturnStatus")), restMessageReturnStatus));
		this.setRestMessageDepth(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageDepth")), restMessageDepth));
		// Because this is part of the composite key, a map without restMessageSeq leaves the key
		// at the current value, which is 0 on a new object.
		this.setRestMessageSeq(NumberUtils.toInteger(StringUtils.toString(map.get("restMessageSeq")), restMessageSeq));
		this.setRestMessageExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt1")), restMessageExt1));
		this.setRestMessageExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt2")), restMessageExt2));
		this.setRestMessageExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt3")), restMessageExt3));
		this.setRestMessageExt4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt4")), restMessageExt4));
		this.setRestMessageExt5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageExt5")), restMessageExt5));
		// Read last but behaves like the other counters, falling back to the current attempt
		// count.
		this.setRestAttempts(NumberUtils.toInteger(StringUtils.toString(map.get("restAttempts")), restAttempts));
	}
	/**
	 * Builds a new HashMap on each call. Text and numeric fields are formatted through their own
	 * column metadata, while the two byte-array bodies are stored as they are.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Each formatted field looks up its own EiColumn by the same name used as the map key, so
		// renaming a key here also requires renaming the column in initMetaData.
		map.put("restMessageId",StringUtils.toString(restMessageId,this.eiMetadata.getMeta("restMessageId")));
		// Puts the array reference unconverted; this is null if the body was never set.
		map.put("restMessageBody",restMessageBody);
		// The order of puts has no effect on the result, because a HashMap does not keep insertion
		// order.
		map.put("restAttempts",StringUtils.toString(restAttempts,this.eiMetadata.getMeta("restAttempts")));
		map.put("restMessageRemoteTarget",StringUtils.toString(restMessageRemoteTarget,this.eiMetadata.getMeta("restMessageRemoteTarget")));
		map.put("restMessageFuncId",StringUtils.toString(restMessageFuncId,this.eiMetadata.getMeta("restMessageFuncId")));
		map.put("restMessageSourceAppCode",StringUtils.toString(restMessageSourceAppCode,this.eiMetadata.getMeta("restMessageSourceAppCode")));
		map.put("restMessageType",StringUtils.toString(restMessageType,this.eiMetadata.getMeta("restMessageType")));
		map.put("restMessageState",StringUtils.toString(restMessageState,this.eiMetadata.getMeta("restMessageState")));
		map.put("restMessageSendTime",StringUtils.toString(restMessageSendTime,this.eiMetadata.getMeta("restMessageSendTime")));
		map.put("restMessageOperateStart",StringUtils.toString(restMessageOperateStart,this.eiMetadata.getMeta("restMessageOperateStart")));
		map.put("restMessageOperateEnd",StringUtils.toString(restMessageOperateEnd,this.eiMetadata.getMeta("restMessageOperateEnd")));
		map.put("restMessageOperateCount",StringUtils.toString(restMessageOperateCount,this.eiMetadata.getMeta("restMessageOperateCount")));
		map.put("restMessageOperateResult",StringUtils.toString(restMessageOperateResult,this.eiMetadata.getMeta("restMessageOperateResult")));
		// Also put unconverted and shares the entity's array, so changes made through the map's
		// array reach this entity.
		map.put("restMessageReturnBody",restMessageReturnBody);
		map.put("restMessageDepth",StringUtils.toString(restMessageDepth,this.eiMetadata.getMeta("restMessageDepth")));
		map.put("restMessageReturnStatus",StringUtils.toString(restMessageReturnStatus,this.eiMetadata.getMeta("restMessageReturnStatus")));
		map.put("restMessageSeq",StringUtils.toString(restMessageSeq,this.eiMetadata.getMeta("restMessageSeq")));
		map.put("restMessageExt1",StringUtils.toString(restMessageExt1,this.eiMetadata.getMeta("restMessageExt1")));
		map.put("restMessageExt2",StringUtils.toString(restMessageExt2,this.eiMetadata.getMeta("restMessageExt2")));
		map.put("restMessageExt3",StringUtils.toString(restMessageExt3,this.eiMetadata.getMeta("restMessageExt3")));
		map.put("restMessageExt4",StringUtils.toString(restMessageExt4,this.eiMetadata.getMeta("restMessageExt4")));
		map.put("restMessageExt5",StringUtils.toString(restMessageExt5,this.eiMetadata.getMeta("restMessageExt5")));
		// The returned map uses the same key names that fromMap reads, so passing this map back to
		// fromMap restores the same fields.
		return map;
	}
	
}
