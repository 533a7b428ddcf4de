/*
 * Routes platform services: when the service name in the EiInfo fully matches regexPattern, writes
 * platDataSourceName into the EiInfo's dataSourceName entry, which DataSourceSelector then reads
 * and returns.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.regex.Pattern;

public class PlatDataSourceFilterImpl implements IDataSourceFilter {
	/** 平台类服务 */
	private String regexPattern;
	
	/** 平台数据源名称 */
	private String platDataSourceName = "dataSourcePlat";
	
	/** 用户数据源名称 */
	private String userDataSourceName = "dataSource";

	public String getRegexPattern() {
		return regexPattern;
	}

	public void setRegexPattern(String regexPattern) {
		this.regexPattern = regexPattern;
	}

	public String getPlatDataSourceName() {
		return platDataSourceName;
	}

	public void setPlatDataSourceName(String platDataSourceName) {
		this.platDataSourceName = platDataSourceName;
	}

	public String getUserDataSourceName() {
		return userDataSourceName;
	}

	public void setUserDataSourceName(String userDataSourceName) {
		this.userDataSourceName = userDataSourceName;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.core.data.datasource.IDataSourceFilter#doFilter(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public boolean doFilter(EiInfo eiInfo) {
        // 服务名匹配平台类服务时，使用平台数据源
        if (Pattern.matches(regexPattern, (String)eiInfo.get(EiConstant.serviceName))) {
            // Pattern.matches needs the whole name to match, so the pattern "E.*" matches "EDFA00"
            // but not "XEDFA00". regexPattern must be set before doFilter is called.
            eiInfo.set("dataSourceName", platDataSourceName);
            return true;
        }
        // Returning false leaves the EiInfo unchanged, so DataSourceSelector goes on to the next
        // filter.
        return false;
	}
}
