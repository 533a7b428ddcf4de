/*
 * Command that adds a user as project administrator through the security bridge, and describes the
 * change using the user's display name looked up at call time.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 创建系统管理员
 * 
 *
 */
public class CreateSystemAdministrator implements Command {

	private String user;
	
	public CreateSystemAdministrator(String _user) {
		this.user = _user;
	}
	
	@Override
	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.addProjectAdmin(user);
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// For user u with display name N, the description ends with [N/u].
		String name = b.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("增加系统管理员[");
		sb.append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//not implemented yet.
	}



}
