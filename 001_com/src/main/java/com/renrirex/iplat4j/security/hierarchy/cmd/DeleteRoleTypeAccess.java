/*
 * Revokes one access right, a resource together with an action, from a role type through the
 * security bridge. The bridge is fetched fresh from its factory in each method, and both execute
 * and getDesc depend on the three values captured by the constructor.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色类型的访问权限
 *
 */
public class DeleteRoleTypeAccess implements Command {
	
	private String roleType;
	
	private String res;
	
	private String type;
	
	/**
	 * 
	 * @param roleTypeId role type id
	 * @param resource resource
	 * @param action access type
	 */
	public DeleteRoleTypeAccess(String roleTypeId, String resource, String action) {
		this.roleType = roleTypeId;
		this.res = resource;
		this.type = action;
	}
	
	/**
	 * The bridge is looked up on every call rather than held in a field. The stored role type,
	 * resource and action are passed together, so the revocation targets that exact combination.
	 */
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.revokeAccess(this.roleType, this.res, this.type);
	}
	
	public String getDesc() {
		
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The display name is read when getDesc is called, so the description shows the current
		// name even if the command was built earlier.
		String roleTypeName = bridge.getRoleTypeDisplayName(this.roleType);
		StringBuffer sb = new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(this.roleType).append("}");
		sb.append("]的访问权限[").append(this.res).append("/").append(this.type).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}

}
