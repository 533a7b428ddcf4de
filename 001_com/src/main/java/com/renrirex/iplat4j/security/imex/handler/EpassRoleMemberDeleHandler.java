/*
 * Removes the user in ROLE_MEMBER_LABEL from the role in ROLE_LABEL through a DeleteRoleMember
 * command. Every Exception from building or invoking the command is caught, logged and printed. As
 * a result, no such failure reaches the caller, and handle returns false whether or not the
 * removal worked.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleMember;

public class EpassRoleMemberDeleHandler implements ObjectHandler {
	private static Logger logger = LoggerFactory.getLogger(EpassRoleMemberDeleHandler.class);

	
	public String getDesc() {
		return "删除角色成员";
	}

	
	public boolean handle(Object target) {
		Record node = (Record) target;
		String roleLabel = node.getProperty("ROLE_LABEL");
		String userLabel = node.getProperty("ROLE_MEMBER_LABEL");
		try {
			DeleteRoleMember cmd=new DeleteRoleMember(roleLabel,userLabel);
			CommandInvoker.invoke(cmd);
		}catch(Exception e){
			logger.error(e.toString());
			e.printStackTrace();
		}
		return false;
	}

}
