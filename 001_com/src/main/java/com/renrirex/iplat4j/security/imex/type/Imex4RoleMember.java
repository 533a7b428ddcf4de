/*
 * Describes role-member rows of five columns: organization label and name, role type label and
 * name, and a user list in the last column. Import goes through EpassRoleMemberHandler and export
 * reads from RoleMemberNodeSource, with the column keys given as literal strings.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EpassRoleMemberHandler;
import com.renrirex.iplat4j.security.imex.source.RoleMemberNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4RoleMember extends ImexTypeBase {

	private String[] headers = { "组织机构标签(*)", "组织机构名称", "角色类型标签(*)", "角色类型名称",
			"用户列表" };

	@Override
	public String getDesc() {
		return "角色成员输入输出";
	}

	@Override
	public BidiMap getRowMeta() {
		BidiMap map = new DualHashBidiMap();
		map.put("ORGANIZATION", new Integer(0));
		map.put("ORGANIZATION_NAME", new Integer(1));
		map.put("POST", new Integer(2));
		map.put("POST_NAME", new Integer(3));
		// USER takes the last index, 4, which matches the fifth header, the user list.
		map.put("USER", new Integer(4));
		return map;
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return new RoleMemberNodeSource();
	}

	@Override
	public ObjectHandler getImportHandler() {
		return new EpassRoleMemberHandler();
	}

	@Override
	public String[] getHeader() {
		return headers;
	}

}
