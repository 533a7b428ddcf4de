/*
 * Maps a command object to a message-type string, keyed on the command's simple class name.
 * supportedCommand acts as a whitelist and must be set before use. Names outside it yield an empty
 * string, and organization commands split into main and ordinary types by their ifMainOrg flag.
 */
package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.MoveOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateOrganization;

import java.util.Set;

public class CommandMessageType {

	/**
	 * Must hold simple class names as Strings; a set of Class objects or full names would match
	 * nothing, so every command would map to "".
	 */
	private Set<?> supportedCommand;

	public Set<?> getSupportedCommand() {
		return supportedCommand;
	}

	public void setSupportedCommand(Set<?> supportedCommand) {
		this.supportedCommand = supportedCommand;
	}
   
	/**
	 * 根据command的类名得到对应的messageType。<br>
	 * 组织类command按ifMainOrg区分主组织(如CREATE_MAIN_ORG)与普通组织(如MOVE_ORG)。<br>
	 * 不在supportedCommand中的command返回空串。
	 * @param cmd 命令
	 * @return messageType
	 * @throws Exception 在supportedCommand中但无对应messageType时抛出
	 */
	public String getMessageType(Command cmd) throws Exception {
		// Returned only when the command's simple name is not in supportedCommand.
		String messageType = "";
		String commandName = cmd.getClass().getSimpleName();
        if (supportedCommand.contains(commandName)) {
        	if("ImportProjectUser".equals(commandName)){//创建用户命令
        		return "CREATE_USER";
        	}else if("UpdateUser".equals(commandName)){
        		return "UPDATE_USER";       		
        	}
        	else if ("MoveOrganization".equals(commandName)) {
				// Only the exact string "false" picks the ordinary type; "true", "FALSE" or any
				// other value picks the main-organization type, and a null flag throws
				// NullPointerException. The same test applies to each organization branch below.
				String ifMainOrg = ((MoveOrganization) cmd).getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "MOVE_ORG";
				else
					return "MOVE_MAIN_ORG";
			} else if ("UpdateOrganization".equals(commandName)) {
				String ifMainOrg = ((UpdateOrganization) cmd).getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "UPDATE_ORG";
				else
					return "UPDATE_MAIN_ORG";
			} else if ("CreateTopOrganization".equals(commandName)) {
				String ifMainOrg = ((CreateTopOrganization) cmd).getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "CREATE_ORG";
				else
					return "CREATE_MAIN_ORG";
			} else if ("CreateSubOrganization".equals(commandName)) {
				String ifMainOrg = ((CreateSubOrganization) cmd).getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "CREATE_ORG";
				else
					return "CREATE_MAIN_ORG";
			} else if ("DeleteSubOrganization".equals(commandName)) {
				String ifMainOrg = ((DeleteSubOrganization) cmd)
						.getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "REMOVE_ORG";
				else
					return "REMOVE_MAIN_ORG";
			} else if ("DeleteTopOrganization".equals(commandName)) {
				String ifMainOrg = ((DeleteTopOrganization) cmd)
						.getIfMainOrg();
				if (ifMainOrg.equals("false"))
					return "REMOVE_ORG";
				else
					return "REMOVE_MAIN_ORG";				
			} else if ("AddOrgMember".equals(commandName)){
				return "ADD_ORG_MEMBER";
			} else if ("DeleteOrgMember".equals(commandName)) {
				return "DELETE_ORG_MEMBER";
			} else if ("RemoveProjectUser".equals(commandName)){
				return "REMOVE_USER";
			} else {
				// Reached for a name listed in supportedCommand but not handled by this chain, so
				// the set must not list other commands.
				throw new Exception("command not supported!");
			}
        } 
		return messageType;
	}

}
