/*
 * Maps the two-column role type sheet, label then name, onto ROLETYPE_LABEL and ROLETYPE_NAME at
 * indexes 0 and 1. RoleTypeHandler imports the rows and RoleTypeNodeSource supplies export data,
 * and the base class wraps the map in a converter.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.RoleTypeHandler;
import com.renrirex.iplat4j.security.imex.source.RoleTypeNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4RoleType extends ImexTypeBase {

	public static final String PROP_ROLETYPE_LABEL = "ROLETYPE_LABEL";

	public static final String PROP_ROLETYPE_NAME = "ROLETYPE_NAME";

	private String[] headers = { "角色类型标签", "角色类型名称" };

	@Override
	public String getDesc() {
		return "角色类型";
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return new RoleTypeNodeSource();
	}

	@Override
	public String[] getHeader() {
		return headers;
	}

	@Override
	public ObjectHandler getImportHandler() {
		return new RoleTypeHandler();
	}

	@Override
	public BidiMap getRowMeta() {
		// The map is built fresh on each call. Adding a column needs a new constant, a header at
		// the same position and a unique index here.
		BidiMap map = new DualHashBidiMap();
		map.put(PROP_ROLETYPE_LABEL, new Integer(0));
		map.put(PROP_ROLETYPE_NAME, new Integer(1));
		return map;
	}

}
