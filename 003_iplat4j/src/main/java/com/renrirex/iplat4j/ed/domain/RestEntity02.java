/*
 * Extends the RestEntity01 record with two string fields, receive time and source IP, and adds
 * their column metadata. It also carries both fields through fromMap and toMap.
 */
package com.renrirex.iplat4j.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.Map;

/**
 * 接收的REST调用记录 (TEMRS02)：在 RestEntity01 之外记录接收时间与来源IP
 */
public class RestEntity02 extends RestEntity01 {

	/**
	 * Both fields start as a single space, and fromMap keeps the current value when the map lacks
	 * the key or holds an empty value; for example, a map without restMessageRecTime leaves " ".
	 */
	private String restMessageRecTime = " "; // 接收时间
	private String restMessageRemoteIP = " "; // 来源IP

	public void initMetaData() {
		super.initMetaData();
		EiColumn eiColumn;
		eiColumn = new EiColumn("restMessageRecTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("接收时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageRemoteIP");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("来源IP");
		eiMetadata.addMeta(eiColumn);
	}

	public String getRestMessageRecTime() {
		return restMessageRecTime;
	}

	public void setRestMessageRecTime(String restMessageRecTime) {
		this.restMessageRecTime = restMessageRecTime;
	}

	public String getRestMessageRemoteIP() {
		return restMessageRemoteIP;
	}

	public void setRestMessageRemoteIP(String restMessageRemoteIP) {
		this.restMessageRemoteIP = restMessageRemoteIP;
	}

	public void fromMap(Map map) {
		super.fromMap(map);
		setRestMessageRecTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageRecTime")), restMessageRecTime));
		setRestMessageRemoteIP(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("restMessageRemoteIP")), restMessageRemoteIP));
	}

	public Map toMap() {
		Map map = super.toMap();
		// The values are formatted through the column metadata that initMetaData adds, with
		// lengths 17 and 64.
		map.put("restMessageRecTime", StringUtils.toString(restMessageRecTime, eiMetadata.getMeta("restMessageRecTime")));
		map.put("restMessageRemoteIP", StringUtils.toString(restMessageRemoteIP, eiMetadata.getMeta("restMessageRemoteIP")));
		return map;
	}
}
