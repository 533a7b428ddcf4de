/*
 * Renames a role type by passing its label and new display name to the security bridge. getDesc
 * shows them as 修改角色类型[name/label] without calling the bridge.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class UpdateRoleType implements Command {

	private String label;
	private String name;
	
	public UpdateRoleType(String _lb,String _nm){
		label=_lb;
		name=_nm;
	}

	@Override
	public void execute() {
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		b.updateRoleTypeDisplayName(label, name);
	}

	@Override
	public String getDesc() {
		StringBuffer sb=new StringBuffer("修改角色类型[");
		sb.append(name).append("/").append(label).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}

}
