/*
 * Revokes a role type's access to a single page element, which the class comment calls a button.
 * It passes the stored role type and element id to the security bridge, and getDesc builds
 * matching text from the bridge's display name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色类型的按钮权限
 *
 */
public class DeleteRoleTypeElemAccess implements Command {
	
	private String roleType;
	
	private String elem;
	
	public DeleteRoleTypeElemAccess(String roleType, String elem) {
		this.roleType = roleType;
		this.elem = elem;
	}
	
	/**
	 * Only the role type and element id reach the bridge. No action type is involved, unlike the
	 * resource/action revocation command.
	 */
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.revokeRoleTypeElemAccess(this.roleType, this.elem);
	}
	
	public String getDesc() {
		
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The name is resolved at description time. If the bridge returns null, StringBuffer
		// appends the text "null".
		String roleTypeName = bridge.getRoleTypeDisplayName(this.roleType);
		StringBuffer sb = new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(this.roleType).append("}");
		sb.append("]的按钮访问权限[").append("").append("/").append(this.elem).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}

}
