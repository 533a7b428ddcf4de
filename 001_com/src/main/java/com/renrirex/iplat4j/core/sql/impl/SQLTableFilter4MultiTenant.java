/*
 * Decides from lists of regular expressions over table names which tables the tenant SQL enhancer
 * leaves unchanged. afterPropertiesSet must run before filter: it replaces each regex string in
 * both lists with a compiled Pattern, and filter casts the entries to Pattern.
 */
package com.renrirex.iplat4j.core.sql.impl;

import com.renrirex.iplat4j.core.sql.SQLTableFilter;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.InitializingBean;

/**
 * 多租户表过滤器实现
 * 
 * 使用正则表达式过滤未进行多租户处理的表
 */
public class SQLTableFilter4MultiTenant implements SQLTableFilter, InitializingBean {
	private List includedTables;
	private List excludedTables;

	public void setIncludedTables(List includedTables) {
		this.includedTables = includedTables;
	}

	public void setExcludedTables(List excludedTables) {
		this.excludedTables = excludedTables;
	}

	@Override
	public boolean filter(String table, String dbType) {
		// Exclusion wins: a name matching any excluded pattern returns true even if it also
		// matches an included one. matches needs the whole name to match.
		if(excludedTables != null && !excludedTables.isEmpty()){
			int n = excludedTables.size();
			for(int i = 0; i < n; i++){
				Pattern p = (Pattern)excludedTables.get(i);
				if(p.matcher(table).matches())
					return true;
			}
		}
		
		// With a non-empty include list only matching names return false, e.g. include "T_.*"
		// returns true for ORDERS; with no include list, names that are not excluded return false.
		if(includedTables != null && !includedTables.isEmpty()){
			int n = includedTables.size();
			for(int i = 0; i < n; i++){
				Pattern p = (Pattern) includedTables.get(i);
				if (p.matcher(table).matches())
					return false;
			}
			
			return true;
		}
		return false;
	}
	
	public void afterPropertiesSet() throws Exception {
		if(includedTables != null){
			int n = includedTables.size();
			for(int i = 0; i < n; i++){
				String regex = (String)includedTables.get(i);
				includedTables.set(i, Pattern.compile(regex));
			}
		}
		
		if(excludedTables != null){
			int n = excludedTables.size();
			for(int i = 0; i < n; i++){
				String regex = (String)excludedTables.get(i);
				excludedTables.set(i, Pattern.compile(regex));
			}
		}
	}
}
