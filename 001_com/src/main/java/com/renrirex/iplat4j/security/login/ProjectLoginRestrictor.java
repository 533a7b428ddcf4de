/*
 * Refuses every non-admin user whose project list, looked up by name and parsed with UserProjects,
 * does not contain the current project's name, so only users granted this project can log in.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.security.util.EHRUserUtils;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class ProjectLoginRestrictor implements LoginRestrictor {

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		
		//系统管理员登陆不受继承管理信息的限制
		if("admin".equals(userName))
			return;
		
		// NonEpassUserRegistor uses the same project lookup, but registers such users instead of
		// refusing them.
		String uc = EHRUserUtils.getUserProjects(userName);
		UserProjects up = new UserProjects(uc);
		if(!up.contains(FrameworkInfo.getProjectEname())) {
			throw new UnknownAuthenticationException(new StringBuilder("用户[").append(userName).append("]没有该系统的访问权限").toString());
		}
	}

}
