/*
 * Decides whether a table name is left without a tenant condition by matching it against include
 * and exclude regular expressions. Both lists are configured as strings and are compiled into
 * Patterns in place by afterPropertiesSet, which must run before filter.
 */
package com.renrirex.iplat4j.core.data.sql.impl;

import com.renrirex.iplat4j.core.data.sql.SQLTableFilter;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.InitializingBean;

public class SQLTableFilter4MultiTenant implements SQLTableFilter,InitializingBean{

	/** 入参 */
	private List includedTables;
	/** 不入参 */
	private List excludedTables;
	
	/** 分割符 */
	private final String SPILTER = ";";
	
	
	public void setIncludedTables(List includedTables) {
		this.includedTables = includedTables;
	}

	public void setExcludedTables(List excludedTables) {
		this.excludedTables = excludedTables;
	}

	/**
	 * Exclusion wins. With included ["T_.*"] and excluded ["T_LOG"], T_LOG gives true, T_ORDER
	 * gives false and SYS_USER gives true. With no included patterns, only excluded names give
	 * true. Each pattern must match the whole name.
	 */
	@Override
	public boolean filter(String table, String dbType) {
		// EXCLUDE MODE含糊格式
		if(excludedTables != null && !excludedTables.isEmpty()){
			int n = excludedTables.size();
			for (int i = 0; i < n; i++) {
				Pattern p = (Pattern) excludedTables.get(i);
				if(p.matcher(table).matches()){
					return true;
				}
			}
		}
		
		if(includedTables != null && !includedTables.isEmpty()){
			int n = includedTables.size();
			for (int i = 0; i < n; i++) {
				Pattern p = (Pattern) includedTables.get(i);
				if(p.matcher(table).matches()){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}


	@Override
	public void afterPropertiesSet() throws Exception {
		// 编译正则
		if(includedTables != null){
			int n = includedTables.size();
			for (int i = 0; i < n; i++) {
				String regex =  (String) includedTables.get(i);
				includedTables.set(i, Pattern.compile(regex));
			}
		}
		
		
		if(excludedTables != null){
			int n = excludedTables.size();
			for (int i = 0; i < n; i++) {
				String regex =  (String) excludedTables.get(i);
				excludedTables.set(i, Pattern.compile(regex));
			}
		}
	}

	
}
