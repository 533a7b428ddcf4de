/*
 * Decides whether hierarchical management is on for a page by reading that page's configuration
 * row through the Spring bean named dao.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HierarchyEnabledChecker {
	
	/**
	 * 是否启用了分级管理功能
	 */
	public static boolean isHierarchyEnabled(String page) {
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");
		Map map = new HashMap();
		map.put("form_ename", page);
		// Rows are matched on form_ename, and only the first row returned is used.
		List list = dao.query("EDFA00.query", map);
		
		// No matching row means the feature is treated as disabled.
		if (list.size() <= 0) {
			return false;
		}
		
		HashMap edfa00 = (HashMap)(list.get(0));
		String isGrade = (String)(edfa00.get("is_grade"));
		// Only the exact, case-sensitive string "true" enables it, so null, "TRUE" or any other
		// value gives false.
		if ((isGrade == null) || (!isGrade.equals("true"))) {
			return false;
		}
		else {
			return true;
		}
	}

}
