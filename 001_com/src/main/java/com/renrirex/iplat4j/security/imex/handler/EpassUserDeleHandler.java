/*
 * Removes the project user whose id is in USER_LABEL. It builds a Tes01 carrying only that id and
 * passes it, with the Spring "dao" bean, to a RemoveProjectUser command. A UserNotExistException
 * is logged and printed rather than thrown, so a row for an absent user ends normally with false.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.platform.core.security.base.UserNotExistException;

public class EpassUserDeleHandler implements ObjectHandler {
	private static Logger logger = LoggerFactory.getLogger(EpassUserDeleHandler.class);
	/**
	 * Looked up once when the handler is constructed, so the Spring context must already be
	 * running at that point.
	 */
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");

	
	public String getDesc() {
		return "删除用户";
	}

	
	public boolean handle(Object target) {
		Record node = (Record) target;
		String label = node.getProperty("USER_LABEL");
		Tes01 es01=new Tes01();
		es01.setUserId(label);
		try{
			RemoveProjectUser cmd= new RemoveProjectUser( dao, es01);
			CommandInvoker.invoke(cmd);
		}catch(UserNotExistException e){
			logger.error(e.toString());
			e.printStackTrace();
		}
		return false;
	}

}
