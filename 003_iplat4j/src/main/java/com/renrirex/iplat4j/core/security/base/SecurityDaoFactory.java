/*
 * Eager singleton: the static instance is built when the class loads and looks up the SecurityDao
 * bean once, so the application context must exist before that.
 */
package com.renrirex.iplat4j.core.security.base;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class SecurityDaoFactory {
	
	private static SecurityDaoFactory instance = new SecurityDaoFactory();
	private ISecurityDao dao = null;

	public SecurityDaoFactory() {
		dao = (ISecurityDao) PlatApplicationContext.getBean("SecurityDao");
	}

	public static SecurityDaoFactory getInstance() {
		return instance;
	}
	
	public ISecurityDao getDao() {
		return dao;
	}
}
