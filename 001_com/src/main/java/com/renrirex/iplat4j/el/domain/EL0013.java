/*
 * Holds one row of a timed call: a service name, a method name, a cost value and a time string.
 * The constructor registers four EiColumn entries in the inherited eiMetadata. toMap formats each
 * field with the column under the same key, and fromMap reads those keys back.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EL0013 extends DaoEPBase {
	
	private String serviceName = " ";
	private String methodName = " ";
	/**
	 * cost is the only numeric field, and its column describes it as elapsed milliseconds; time is
	 * kept as a String, not as a date type.
	 */
	private Long cost = new Long(0);
	private String time = " ";
	
	/**
	 * 设置 元数据信息
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("serviceName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("服务名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("methodName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("方法名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("cost");
		eiColumn.setType("N");
		eiColumn.setFieldLength(20);	
		eiColumn.setDescName("耗时(毫秒)");
		eiMetadata.addMeta(eiColumn);
		// time gets length 20 with no type set, unlike cost, which is typed "N".
		eiColumn = new EiColumn("time");
		eiColumn.setFieldLength(20);	
		eiColumn.setDescName("时间");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 默认构造函数
	 */
	public EL0013() {
		initMetaData(); //设置元数据信息
	}
	
	public String getServiceNname() {
		return serviceName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getMethodName() {
		return methodName;
	}
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public Long getCost() {
		return cost;
	}
	
	public void setCost(Long cost) {
		this.cost = cost;
	}
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public void fromMap(Map map) {
				setServiceName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceName")), this.serviceName));
				setMethodName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodName")), this.methodName));
				// These reads do not depend on one another. Each uses the field's own current
				// value as its default, and cost is converted through NumberUtils.toLong.
				setTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("time")), this.time));
				setCost(NumberUtils.toLong(StringUtils.toString(map.get("cost")), this.cost));
	}
	
	@Override
	public Map toMap() {
		Map map = new HashMap();
				// The metadata passed here comes from initMetaData, so toMap relies on the
				// constructor having already run it.
				map.put("serviceName", StringUtils.toString(this.serviceName,eiMetadata.getMeta("serviceName")));
				map.put("methodName", StringUtils.toString(this.methodName,eiMetadata.getMeta("methodName")));
				map.put("time", StringUtils.toString(this.time,eiMetadata.getMeta("time")));
				map.put("cost", StringUtils.toString(this.cost,eiMetadata.getMeta("cost")));
		return map;
	}
}
