package com.renrirex.iplat4j.core.security.authorization;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.security.AuthorizationService;

import org.springframework.security.core.Authentication;

/**
 * 授权 MOCK
 * 
 */
public class CoreAuthorizationServiceMock implements AuthorizationService {
	
	/**
	 * Every check below returns true while both default-access flags report false.
	 */
	private final static Logger logger =  LoggerFactory.getLogger(CoreAuthorizationServiceMock.class);
	
	@Override
	public boolean isElemDefaultAccess() {
		return false;
	}
	
	@Override
	public boolean isPageDefaultAccess() {
		return false;
	}

	/**
	 * 页面鉴权
	 * @param authen
	 * @param resourceURI
	 * @return
	 */
	@Override
	public boolean canAccessPage(Authentication authen, String resourceURI) {
		// Grants every page regardless of user or resource.
		logger.info("EpassAuthorizationServiceMock.canAccessPage return true");
		return true;
	}

	/**********************************
	 * 控件鉴权
	 * @param authen 当前用户
	 * @param url 当前画面
	 * @param elemId 要鉴权的控件
	 * @return 是否可以访问
	 **********************************/
	@Override
	public boolean canAccessElement(Authentication authen, String url,
			String elemId) {
		logger.info("EpassAuthorizationServiceMock.canAccessElement return true");
		// Grants every element regardless of page or id.
		return true;
	}

	/**
	 * method for check permission for a target, resource/class-object/business/relation etc
	 * @param authen current user or current app user
	 * @param target target for the check
	 * @param perm permission to grant
	 * @return
	 */
	@Override
	public boolean canAccessTarget(Authentication authen, Object target,
			String perm) {
		logger.info("EpassAuthorizationServiceMock.canAccessTarget return true");
		// Grants every target regardless of permission.
		return true;
	}

}
