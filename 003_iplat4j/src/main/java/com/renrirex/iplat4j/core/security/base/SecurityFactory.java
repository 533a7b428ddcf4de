/*
 * Looks up the security services by bean name and type from the Spring application context on
 * every call, without caching. Spring's getBean throws if no bean has that name or the bean is of
 * another type, so callers such as GlobalConfig depend on these four beans being defined.
 */
package com.renrirex.iplat4j.core.security.base;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.authorization.IAuthorizationManager;
import com.renrirex.iplat4j.core.security.config.IConfigManager;
import com.renrirex.iplat4j.core.security.user.IUserManager;

public class SecurityFactory {
	public static IUserManager getUserManager() {
		return PlatApplicationContext.getApplicationContext().getBean("UserManager", IUserManager.class);
	}
	public static IValidator getValidator() {
		return PlatApplicationContext.getApplicationContext().getBean("Validator", IValidator.class);
	}
	public static IAuthorizationManager getAuthorizationManager() {
		return PlatApplicationContext.getApplicationContext().getBean("AuthorizationManager", IAuthorizationManager.class);
	}
	public static IConfigManager getConfigManager() {
		return PlatApplicationContext.getApplicationContext().getBean("ConfigManager", IConfigManager.class);
	}
}
