/*
 * Deletes the role named in ROLE_LABEL by invoking a DeleteRole command. A RoleNotExistException
 * is logged and printed rather than thrown, so a row for an absent role ends normally. Other
 * exceptions propagate to the caller, and a completed call returns false.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRole;
import com.renrirex.platform.core.security.base.RoleNotExistException;

public class EpassRoleDeleHandler implements ObjectHandler {
	private static Logger logger = LoggerFactory.getLogger(EpassRoleDeleHandler.class);

	
	public String getDesc() {
		return "删除角色";
	}

	
	public boolean handle(Object target) {
		Record node = (Record) target;
		String role = node.getProperty("ROLE_LABEL");
		try{
			DeleteRole cmd=new DeleteRole(role);
			CommandInvoker.invoke(cmd);
		}catch(RoleNotExistException e){
			logger.error(e.toString());
			e.printStackTrace();
		}
		return false;
	}

}
