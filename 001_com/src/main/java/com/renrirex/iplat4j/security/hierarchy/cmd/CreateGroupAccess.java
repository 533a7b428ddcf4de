/*
 * Grants a group access to a resource of a given type through the security bridge, with no
 * diagnostics job or exception handling around the call. getDesc builds a fixed Chinese
 * description from the group's display name, and undo does nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 为群组授权
 * 
 */
public class CreateGroupAccess implements Command {

	// 群组名
	private String group;

	// 权限
	private String res;

	// 权限类型
	private String type;

	public CreateGroupAccess(String group, String res, String type) {
		this.group = group;
		this.res = res;
		this.type = type;
	}

	@Override
	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Group, resource and type go to the bridge unchanged; any exception it throws reaches the
		// caller directly.
		b.grantAccess(group, res, type);
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String groupName = b.getGroupDisplayName(group);
		StringBuffer sb = new StringBuffer("授予群组[");
		sb.append(groupName).append("/").append(group);
		sb.append("]访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}

}
