/*
 * Command that grants a role type access to one element through the security bridge, and describes
 * the grant using the role type's display name from the bridge.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRoleTypeElemAccess implements Command {

	private String roleType;
	private String elem;
	
	public CreateRoleTypeElemAccess(String roleType, String elem) {
		this.roleType=roleType;
		this.elem = elem;
	}
	
	@Override
	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.grantRoleTypeElemAccess(roleType, elem);
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType);
		// The empty string appended before the slash leaves the second bracket as [/elem]. For
		// example, elem "btnSave" gives [/btnSave].
		sb.append("]按钮访问权限[").append("").append("/").append(elem).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//does not implemented yet.
	}

}
