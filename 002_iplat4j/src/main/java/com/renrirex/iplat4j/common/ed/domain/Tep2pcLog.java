/*
 * Holds one log row as nine string fields and describes those columns to the inherited eiMetadata.
 * The constructor registers the column metadata before anything else can run, so toMap can later
 * look each column up by name. fromMap and toMap move the same nine keys in and out of a raw Map.
 * Field names, map keys and registered column names are identical strings throughout.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分布式事务提交失败日志 (TEP2PC_LOG)
 */
public class Tep2pcLog extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null. That current value is what fromMap
	 * hands to StringUtils.defaultIfEmpty as its second argument.
	 */
	private String logId = " ";	// 日志标识
	private String traceId = " ";	// 跟踪标识
	private String transactionId = " ";	// 事务标识
	private String serviceId = " ";	// 服务标识
	private String serviceName = " ";	// 服务名
	private String methodName = " ";	// 方法名
	private String status = " ";	// 状态
	private String logInfo = " ";	// 日志内容
	private String timeStamp = " ";	// 时间戳

	/**
	 * Metadata is registered here, before any toMap call asks eiMetadata for a column by name.
	 */
	public Tep2pcLog() {
		initMetaData();
	}

	/**
	 * Registers one EiColumn per field in declaration order. logId is the only column marked as
	 * primary key. Lengths run from 2 for status up to 4000 for logInfo, with 64 for the four
	 * identifier and name columns and 17 for timeStamp.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// The name given to each EiColumn must equal the string that toMap passes to getMeta for
		// the same field.
		eiColumn = new EiColumn("logId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("日志标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("traceId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("跟踪标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("transactionId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("事务标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("服务标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("服务名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("methodName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("方法名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("status");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("logInfo");
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("日志内容");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("timeStamp");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("时间戳");
		eiMetadata.addMeta(eiColumn);
	}

	public String getLogId() {
		return this.logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getTraceId() {
		return this.traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLogInfo() {
		return this.logInfo;
	}

	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}

	public String getTimeStamp() {
		return this.timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * Reads the nine keys that toMap writes. Each raw value goes through StringUtils.toString,
	 * then StringUtils.defaultIfEmpty with the field's current value as second argument, and the
	 * result goes through the setter. A missing key gives null from get in the usual Map
	 * implementations, and a null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map map) {
		setLogId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logId")), logId));
		setTraceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("traceId")), traceId));
		setTransactionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("transactionId")), transactionId));
		setServiceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceId")), serviceId));
		setServiceName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceName")), serviceName));
		setMethodName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodName")), methodName));
		setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("status")), status));
		setLogInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logInfo")), logInfo));
		setTimeStamp(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("timeStamp")), timeStamp));
	}

	/**
	 * Builds a new HashMap on every call with the same nine keys. Each value is produced by
	 * StringUtils.toString from the field together with that column's registered EiColumn, so
	 * toMap depends on initMetaData having run.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("logId", StringUtils.toString(logId, eiMetadata.getMeta("logId")));
		map.put("traceId", StringUtils.toString(traceId, eiMetadata.getMeta("traceId")));
		map.put("transactionId", StringUtils.toString(transactionId, eiMetadata.getMeta("transactionId")));
		map.put("serviceId", StringUtils.toString(serviceId, eiMetadata.getMeta("serviceId")));
		map.put("serviceName", StringUtils.toString(serviceName, eiMetadata.getMeta("serviceName")));
		map.put("methodName", StringUtils.toString(methodName, eiMetadata.getMeta("methodName")));
		map.put("status", StringUtils.toString(status, eiMetadata.getMeta("status")));
		map.put("logInfo", StringUtils.toString(logInfo, eiMetadata.getMeta("logInfo")));
		map.put("timeStamp", StringUtils.toString(timeStamp, eiMetadata.getMeta("timeStamp")));
		return map;
	}
}
