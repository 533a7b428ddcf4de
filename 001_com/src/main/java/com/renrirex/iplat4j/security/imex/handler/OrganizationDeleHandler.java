/*
 * Deletes the organization whose label is in the lower-case orgLabel column, invoking a
 * DeleteTopOrganization command. An AuthorizationNodeNotExistException is logged and printed
 * rather than thrown, so a missing organization ends handle normally with false. Other exceptions
 * propagate to the caller.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteTopOrganization;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;

public class OrganizationDeleHandler implements ObjectHandler {
	private static final Logger logger = LoggerFactory.getLogger(OrganizationDeleHandler.class);

	
	public String getDesc() {
		return "删除机构";
	}

	
	public boolean handle(Object target) {
		Record node = (Record) target;
		String orgLabel = node.getProperty("orgLabel");
		try{
			Command cmd=new DeleteTopOrganization(orgLabel);
			CommandInvoker.invoke(cmd);
		}catch(AuthorizationNodeNotExistException e){
			logger.error(e.toString());
			e.printStackTrace();
		}
		return false;
	}

}
