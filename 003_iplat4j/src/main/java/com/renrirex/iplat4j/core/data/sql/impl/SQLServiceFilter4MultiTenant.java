/*
 * Decides whether the current call should skip tenant filtering by matching names built from
 * frames of the current call stack against regular expressions. The excluded services are
 * configured as strings, and afterPropertiesSet replaces each one in place with its compiled
 * Pattern. filter therefore works only after that step has run, and the list must allow set().
 */
package com.renrirex.iplat4j.core.data.sql.impl;

import com.renrirex.iplat4j.core.data.sql.SQLServiceFilter;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.InitializingBean;

/**
 * 
 * @title: 不需要数据过滤服务特性
 */
public class SQLServiceFilter4MultiTenant implements SQLServiceFilter,InitializingBean{

	Logger logger = LoggerFactory.getLogger(SQLServiceFilter4MultiTenant.class);
	
	/** 不入参 */
	private List excludedServices;
	
	/** 分割符 */
	private final String SPILTER = ";";
	
	/** 最大查找堆栈 */
	private int maxStackTraceLevel = 70;
	
	
	public void setExcludedServices(List excludedServices) {
		this.excludedServices = excludedServices;
	}

	public void setMaxStackTraceLevel(int maxStackTraceLevel) {
		this.maxStackTraceLevel = maxStackTraceLevel;
	}

	@Override
	public boolean filter() {
		// The frames come from a fresh exception, so index 0 is this method.
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		if (stackTrace.length > 15) {
			int count = stackTrace.length - 15;
			// Frames from index 16 up to, but not including, both length-15 and maxStackTraceLevel
			// are examined: 50 frames give 16 to 34, 100 frames with the default 70 give 16 to 69,
			// and with 31 or fewer frames none is examined and the result is false.
			for (int i = 16;i < count && i < maxStackTraceLevel;i++) {
				String[] classStrings = stackTrace[i].getClassName().split("\\.");
				String classString = classStrings[classStrings.length - 1] + "." + stackTrace[3].getMethodName();
				logger.debug(">>>>>>>>Multi Tenant Filter, Service:" + classString);
				if (excludedServices != null && !excludedServices.isEmpty()){
					int n = excludedServices.size();
					for (int j = 0; j < n; j++) {
						Pattern p = (Pattern) excludedServices.get(j);
						// Each pattern must match the whole built name, and the first match ends
						// the search with true.
						if (p.matcher(classString).matches()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// A null list stays null, and filter then never matches.
		if (excludedServices != null) {
			int n = excludedServices.size();
			for (int i = 0; i < n; i++) {
				String regex =  (String) excludedServices.get(i);
				excludedServices.set(i, Pattern.compile(regex));
			}
		}
	}

}
