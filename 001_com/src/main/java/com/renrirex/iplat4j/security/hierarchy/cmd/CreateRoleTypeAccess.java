/*
 * Command that grants a role type access to a resource with a given access type through the
 * security bridge, and describes that grant in readable form.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRoleTypeAccess implements Command {

	private String roleType;
	private String res;
	private String type;
	
	public CreateRoleTypeAccess(String roleType, String res, String type) {
		this.roleType = roleType;
		this.res = res;
		this.type = type;
	}

	@Override
	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.grantAccess(roleType, res, type);
	}

	@Override
	public String getDesc() {
		// The role type's display name is looked up through the bridge each time this runs. For
		// role type R, resource P and type T, the text contains [name/R] and then [P/T].
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType);
		sb.append("]访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//not implemented yet.
	}
}
