/*
 * Registers the logging-in user into the current project rather than blocking anyone. Unless the
 * name is admin, it asks the security bridge whether the user exists and reads the user's project
 * list. If the user is unknown or the list lacks the current project name, it runs an
 * ImportProjectUser command built with the application's DAO bean. Any failure it reports comes
 * from those calls, not from a check of its own.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.security.util.EHRUserUtils;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class NonEpassUserRegistor implements LoginRestrictor {

	private static Logger logger = LoggerFactory.getLogger(NonEpassUserRegistor.class);

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Restriction is applying on [").append(userName).append("]").toString());
		if("admin".equals(userName))
			return;
		
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		boolean exists = SecurityBridgeFactory.getBridge().isUserExists(userName);
		// The debug lines print null in place of the name when the bridge reports the user
		// missing.
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("get Infomation in ePass : ").append(exists ? userName : null).toString());
		String uc = EHRUserUtils.getUserProjects(userName);
		UserProjects up = new UserProjects(uc);
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("User[").append(exists ? userName : null).append("] has permission in :").append(uc).toString());

		// Either condition alone triggers registration, so an existing user without the current
		// project is imported as well.
		if ((!exists) || (!up.contains(FrameworkInfo.getProjectEname()))) {
			if (logger.isDebugEnabled()) logger.debug(new StringBuilder("User[").append(userName).append("] is to be registered!").toString());
			// register in ePass
			ImportProjectUser cmd = new ImportProjectUser(dao,userName);
			CommandInvoker.invoke(cmd);
		}
	}
}
