/*
 * Builds one trace log record as an ordered map of short keys, written by typed setters or by set
 * for any key. Construction sets status "0" and an empty invoke info. calculateCost derives x_c
 * from x_st and x_et, and getTraceId fills in x_tid on its first read.
 */
package com.renrirex.iplat4j.core.log.xeye.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.renrirex.iplat4j.core.log.xeye.PlatEye;

/**
 * 调用链日志节点：日志类型(x_li)、traceId/spanId、起止时间、耗时、状态及调用信息，
 * 以短键存放在一个Map中，toMap()即输出的日志内容；set/get可附加任意键值。
 */
public class XEyeEntity implements Serializable {

	/**
	 * LinkedHashMap keeps keys in the order they were first set, so the output starts with the x_s
	 * and x_ii entries written by the constructor.
	 */
	private Map<String, Object> map = new LinkedHashMap<String, Object>();

	public XEyeEntity() {
		setStatus("0");
		setInvokeInfo("");
	}

	public XEyeEntity(String logId) {
		this();
		set("x_li", logId);
	}

	public void set(String key, Object value) {
		map.put(key, value);
	}

	public Object get(String key) {
		return map.get(key);
	}

	private String getString(String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Returns the backing map, not a copy, so a change made through the map or through a setter
	 * shows up in both.
	 */
	public Map<String, Object> toMap() {
		return map;
	}

	/**
	 * 按起止时间(yyyyMMddHHmmssSSS)计算耗时(毫秒)，任一时间为空时不计算
	 */
	public void calculateCost() {
		String startTime = getStartTime();
		String endTime = getEndTime();
		// Both times must be non-empty. Otherwise x_c keeps whatever it held before, which may be
		// nothing.
		if (startTime == null || startTime.length() == 0 || endTime == null || endTime.length() == 0) {
			return;
		}
		long cost = PlatEye.formatTimeMillis(endTime) - PlatEye.formatTimeMillis(startTime);
		// A negative span is clamped to zero: an end 300 ms before the start gives -300, which is
		// stored as "0".
		setCost(String.valueOf(cost < 0 ? 0 : cost));
	}

	public String getLogId() {
		return getString("x_li");
	}

	/**
	 * Writes the same x_li key as the log-id constructor, so getLogId returns the log type set
	 * here.
	 */
	public void setLogType(String logType) {
		set("x_li", logType);
	}

	/**
	 * traceId；无traceId时开始的调用链（SoaXRouter、异步线程、linkTrace的PlatEye.init）取新生成的traceId
	 */
	public String getTraceId() {
		// This read has a side effect: the first call without x_tid stores a newly generated id,
		// and later calls return that same id.
		if (getString("x_tid") == null) {
			setTraceId(PlatEye.generateTraceId());
		}
		return getString("x_tid");
	}

	public void setTraceId(String traceId) {
		set("x_tid", traceId);
	}

	public String getSpanId() {
		return getString("x_spid");
	}

	public void setSpanId(String spanId) {
		set("x_spid", spanId);
	}

	public void setAppName(String appName) {
		set("x_an", appName);
	}

	public void setModuleName(String moduleName) {
		set("x_mn", moduleName);
	}

	public String getStartTime() {
		return getString("x_st");
	}

	public void setStartTime(String startTime) {
		set("x_st", startTime);
	}

	public String getEndTime() {
		return getString("x_et");
	}

	public void setEndTime(String endTime) {
		set("x_et", endTime);
	}

	public void setCost(String cost) {
		set("x_c", cost);
	}

	public String getStatus() {
		return getString("x_s");
	}

	public void setStatus(String status) {
		set("x_s", status);
	}

	public String getErrorMsg() {
		return getString("x_em");
	}

	public void setErrorMsg(String errorMsg) {
		set("x_em", errorMsg);
	}

	public void setTraceException(String traceException) {
		set("traceException", traceException);
	}

	public String getInvokeInfo() {
		return getString("x_ii");
	}

	public void setInvokeInfo(String invokeInfo) {
		set("x_ii", invokeInfo);
	}

	public void setInvokeKey(String invokeKey) {
		set("x_ik", invokeKey);
	}

	public void setUserId(String userId) {
		set("x_ui", userId);
	}

	public String getClientIp() {
		return getString("x_ci");
	}

	public void setClientIp(String clientIp) {
		set("x_ci", clientIp);
	}

	public void setSql(String sql) {
		set("x_sq", sql);
	}

	public void setSqlMapName(String sqlMapName) {
		set("x_smn", sqlMapName);
	}
}
