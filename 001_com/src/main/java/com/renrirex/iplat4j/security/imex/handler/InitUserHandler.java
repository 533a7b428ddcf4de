/*
 * Imports an initial user through an ImportProjectUser command, using the empCode, empName,
 * idcardNo, orgCode, ORG_NAME, companyTel and email columns. When empCode has no content,
 * UserUtils draws a temporary id from the dao. That id is written back into the record, so the
 * command and any later reader of the record see it. The handler returns true after invoking the
 * command.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.util.user.UserUtils;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.util.StringUtils;

public class InitUserHandler implements ObjectHandler {
	public static final String USER_ID = "empCode";
	public static final String USER_NAME = "empName";
	public static final String USER_IDCARD = "idcardNo";
	public static final String USER_TEL = "companyTel";
	public static final String USER_EMAIL = "email";
	public static final String USER_ORG = "orgCode";
	public static final String USER_ORG_NAME = "ORG_NAME";
	/**
	 * Resolved from Spring when the handler is constructed and shared by every handle call on this
	 * instance.
	 */
	private Dao dao=(Dao)SpringApplicationContext.getBean("dao");
	
	@Override
	public boolean handle(Object target)  {
		Record node = (Record) target;
		String userId = node.getProperty(USER_ID);
		if (!StringUtils.hasContent(userId)) {
			
			String tUserId = UserUtils.nextTemporaryUser(dao);
			node.setProperty(USER_ID, tUserId);
		}
		
		// USER_ID is read from the record again here, so a temporary id written back just above is
		// the one imported.
		ImportProjectUser cmd= new ImportProjectUser( dao, node.getProperty(USER_ID),node.getProperty(USER_NAME),node.getProperty(USER_IDCARD)
				, node.getProperty(USER_ORG),node.getProperty(USER_ORG_NAME), node.getProperty(USER_TEL),node.getProperty(USER_EMAIL));
		CommandInvoker.invoke(cmd);
		
		return true;
	}

	@Override
	public String getDesc() {
		return "初始用户导入";
	}

	
}
