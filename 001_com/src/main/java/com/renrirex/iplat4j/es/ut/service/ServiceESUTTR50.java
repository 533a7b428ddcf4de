/*
 * Builds organization tree nodes as maps holding the org label, its name and one "1"/"0" flag per
 * permission in CHECK_PERMS, each checked against the "organization" resource for that label.
 * initMetaData declares columns in the same order: label, text, then each permission. Both methods
 * loop over the same array, so adding a name there adds a map key and a matching column together.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.rule.PermissionChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>查询组织树，扩展权限</p>
 */
public class ServiceESUTTR50 extends ServiceESUTTR10 {
	
	/**
	 * Each name is both a node key and a metadata column, and its position here fixes the column
	 * order.
	 */
	private static final String[] CHECK_PERMS = {
		"SubOrgAdminManage",
		"SubOrgResouceRange",
		"SubOrgHrogMap",
	};
	
	
	protected Map toNode(ESOrganization org) {
		String orgLabel = org.getLabel();
		
		Map map = new HashMap();
		map.put("label", orgLabel);
		map.put("text", org.getName());
		for (int i = 0; i < CHECK_PERMS.length; i ++) {
			String perm = CHECK_PERMS[i];
			boolean ok = PermissionChecker.check("organization", 
				orgLabel, perm);
			// The flag is stored as a string, so a granted SubOrgHrogMap gives "SubOrgHrogMap" ->
			// "1" and a refused one gives "0".
			map.put(perm, ok ? "1" : "0");
		}
		return map;
	}
	
	public EiBlockMeta initMetaData() {
		
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn =null;
		
		eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		for (int i = 0; i < CHECK_PERMS.length; i ++) {
			String perm = CHECK_PERMS[i];
			
			// Permission columns get no descName, unlike label and text.
			eiColumn = new EiColumn(perm);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}
		
		return eiMetadata;
	}
}
