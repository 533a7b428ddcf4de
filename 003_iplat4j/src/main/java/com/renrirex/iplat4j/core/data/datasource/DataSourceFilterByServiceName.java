/*
 * Configured through its two setters, doFilter reads the service name from the EiInfo and, when
 * the entire name matches regexPattern, stores dataSourceName there under "dataSourceName" and
 * returns true; a missing name or no match leaves the EiInfo unchanged.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.regex.Pattern;

/**
 * 按服务名过滤数据源：服务名匹配regexPattern时，选用dataSourceName数据源
 */
public class DataSourceFilterByServiceName implements IDataSourceFilter {

	private String regexPattern;

	private String dataSourceName;

	public void setRegexPattern(String regexPattern) {
		this.regexPattern = regexPattern;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	@Override
	public boolean doFilter(EiInfo eiInfo) {
		String serviceName = (String) eiInfo.get(EiConstant.serviceName);
		// Pattern.matches compiles the pattern on each call and needs a full match, e.g. with
		// "DM.*" the name "DMDI01" matches but "EUDM01" does not.
		if (serviceName != null && Pattern.matches(regexPattern, serviceName)) {
			eiInfo.set("dataSourceName", dataSourceName);
			return true;
		}
		return false;
	}
}
