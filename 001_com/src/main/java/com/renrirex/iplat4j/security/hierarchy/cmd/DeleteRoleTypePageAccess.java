/*
 * Revokes a role type's access to one page through the security bridge. execute and getDesc both
 * work from the role type and page id that the constructor stores.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色类型的页面访问权限
 *
 */
public class DeleteRoleTypePageAccess implements Command {
	
	private String roleType;
	
	private String page;
	
	public DeleteRoleTypePageAccess(String roleType, String page) {
		this.roleType = roleType;
		this.page = page;
	}
	
	/**
	 * The bridge call takes only the role type and page. The bridge is obtained again for each
	 * call instead of being cached.
	 */
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.revokeRoleTypePageAccess(this.roleType, this.page);
	}
	
	public String getDesc() {
		
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The role type's display name comes from the bridge at the moment getDesc runs, not when
		// the command is constructed.
		String roleTypeName = bridge.getRoleTypeDisplayName(this.roleType);
		StringBuffer sb = new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(this.roleType).append("}");
		sb.append("]的页面访问权限[").append("").append("/").append(this.page).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}
}
