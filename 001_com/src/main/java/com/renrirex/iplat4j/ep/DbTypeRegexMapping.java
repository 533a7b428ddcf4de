/*
 * Finds the configured database type whose regex matches a given product name.
 */
package com.renrirex.iplat4j.ep;

import java.util.Iterator;
import java.util.Map;

public class DbTypeRegexMapping {
	// 数据库类型 -> 数据库产品名匹配正则
	private Map dbTypeRegexMap;

	public void setDbTypeRegexMap(Map dbTypeRegexMap) {
		this.dbTypeRegexMap = dbTypeRegexMap;
	}

	public String getDbTypeByDbProductName(String databaseProductName) {
		for(Iterator it = dbTypeRegexMap.keySet().iterator();it.hasNext();){
			String dbType = (String)it.next();
			String regex = dbTypeRegexMap.get(dbType).toString();
			// Whole-name match; the first match in map iteration order wins, null if none.
			if(databaseProductName.matches(regex))
				return dbType;
		}
		return null;
	}
}
