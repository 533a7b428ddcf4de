/*
 * Holds one row pairing a service name and a method name with a count, using the same layout and
 * key contract as the page-count row. The constructor registers an EiColumn per field, toMap
 * formats each field through the column found under its key, and fromMap reads those keys back.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EL0011 extends DaoEPBase {
	
	private String serviceName = " ";
	private String methodName = " ";
	private Long count = new Long(0);
	
	/**
	 * 设置 元数据信息
	 */
	public void initMetaData(){
		// The two name columns get length 255; only count is given a type, "N", with length 20.
		EiColumn eiColumn = new EiColumn("serviceName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("服务名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("methodName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("方法名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("count");
		eiColumn.setType("N");
		eiColumn.setFieldLength(20);	
		eiColumn.setDescName("访问次数");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 默认构造函数
	 */
	public EL0011() {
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
	public Long getCount() {
		return count;
	}
	
	public void setCount(Long count) {
		this.count = count;
	}

	@Override
	public void fromMap(Map map) {
				// Each read passes the field's current value as the second argument, so the " "
				// and 0 starting values are what a fresh object supplies as defaults.
				setServiceName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceName")), this.serviceName));
				setMethodName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodName")), this.methodName));
				setCount(NumberUtils.toLong(StringUtils.toString(map.get("count")), this.count));
	}
	
	@Override
	public Map toMap() {
		Map map = new HashMap();
				map.put("serviceName", StringUtils.toString(this.serviceName,eiMetadata.getMeta("serviceName")));
				map.put("methodName", StringUtils.toString(this.methodName,eiMetadata.getMeta("methodName")));
				map.put("count", StringUtils.toString(this.count,eiMetadata.getMeta("count")));
		return map;
	}
}
