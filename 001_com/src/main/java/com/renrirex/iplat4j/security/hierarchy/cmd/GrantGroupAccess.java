/*
 * Grants a group access to one resource for one action type through the security bridge. getDesc
 * describes the grant using the group's current display name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 授予群组资源访问权限
 *
 */
public class GrantGroupAccess implements Command {
	
	/**
	 * 群组ID
	 */
	private String group;
	
	/**
	 * 资源
	 */
	private String res;
	
	/**
	 * 访问类型
	 */
	private String type;
	
	/**
	 * 
	 * @param gid group id
	 * @param resource resource
	 * @param action access type
	 */
	public GrantGroupAccess(String gid, String resource, String action) {
		this.group = gid;
		this.res = resource;
		this.type = action;
	}
	
	/**
	 * The group id, resource and action are handed to the bridge as one grant. The bridge is
	 * obtained from the factory on each call.
	 */
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.grantAccess(this.group, this.res, this.type);
	}
	
	public String getDesc() {
		
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The name is resolved when getDesc runs. A null name would appear as the text "null"
		// before the group id.
		String groupName = bridge.getGroupDisplayName(this.group);
		StringBuffer sb = new StringBuffer("授予群组[");
		sb.append(groupName ).append("/").append(this.group);
		sb.append("]访问权限[").append(this.res).append("/").append(this.type).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}

}
