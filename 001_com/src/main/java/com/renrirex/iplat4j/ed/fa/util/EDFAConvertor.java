/*
 * Collects page resource names from permission maps and fetches the matching TEDFA00 records with
 * one Dao query, skipping the query when none qualify.
 */
package com.renrirex.iplat4j.ed.fa.util;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDFAConvertor {

	public static List<TEDFA00> convert(List<Map<String, Object>> permissions, Dao dao) {
		List<String> list = new ArrayList<String>();
		for (Map<String, Object> resultObj : permissions) {
			// Entries without a ResourceType are kept as pages.
			if (resultObj.get("ResourceType") != null && !"TYP_PAGE".equals(resultObj.get("ResourceType"))) {
				continue;
			}
			if (resultObj.get("Name") != null) {
				list.add((String) resultObj.get("Name"));
			}
		}
		
		if(list.size()>0){
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			params.put("objectList", list);
			return dao.query("EDFA00.queryByEnameList", params);
		}else{
			// This empty list is immutable, so callers must not add to it.
			return (List)Collections.emptyList();
		}

	}
}
