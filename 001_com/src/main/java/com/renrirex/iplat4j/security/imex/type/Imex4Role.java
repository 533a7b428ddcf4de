/*
 * Maps a four-column sheet, holding an organization label and name followed by a role label and
 * name, onto property keys for import through RoleHandler. getNodeSource returns null here, unlike
 * the organization type.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.RoleHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4Role extends ImexTypeBase {

	public static final String ORG_LABEL = "ORG_LABEL";

	public static final String ORG_NAME = "ORG_NAME";
	
	public static final String PROP_ROLE_LABEL = "ROLE_LABEL";

	public static final String PROP_ROLE_NAME = "ROLE_NAME";

	
	/**
	 * Columns 0 and 2, marked (*), are the ORG_LABEL and ROLE_LABEL keys in getRowMeta.
	 */
	private String[] headers = { "组织机构标签(*)", "组织机构名称", "角色类型标签(*)", "角色类型名称"};
	
	
	
	@Override
	public String getDesc() {
		return "导入角色成员";
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return null;
	}

	@Override
	public String[] getHeader() {
		return headers;
	}

	@Override
	public ObjectHandler getImportHandler() {
		return new RoleHandler();
	}

	@Override
	public BidiMap getRowMeta() {
		// The keys reuse the public constants above, so other code can find a column index by name
		// through this map.
		BidiMap map = new DualHashBidiMap();
		map.put(ORG_LABEL, new Integer(0));
		map.put(ORG_NAME, new Integer(1));
		map.put(PROP_ROLE_LABEL, new Integer(2));
		map.put(PROP_ROLE_NAME, new Integer(3));
		return map;
	}

}
