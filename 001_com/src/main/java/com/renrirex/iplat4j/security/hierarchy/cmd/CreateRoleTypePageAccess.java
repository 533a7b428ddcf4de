/*
 * Command that grants a role type access to one page through the security bridge, and describes
 * the grant using the role type's display name from the bridge.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRoleTypePageAccess implements Command {

	private String roleType;
	private String page;
	
	public CreateRoleTypePageAccess(String roleType, String page) {
		this.roleType=roleType;
		this.page = page;
	}
	
	@Override
	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.grantRoleTypePageAccess(roleType,page);
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType);
		// The empty string appended before the slash leaves the second bracket as [/page]. For
		// example, page "P01" gives [/P01].
		sb.append("]页面访问权限[").append("").append("/").append(page).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//does not implemented yet.
	}

}
