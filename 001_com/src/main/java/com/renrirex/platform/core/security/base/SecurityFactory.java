/*
 * Holds one eagerly built instance of each security manager, the Validator and the DAO in a single
 * process-wide factory reached through getInstance(). Every getter returns the same object the
 * factory created, so any state those objects keep is shared by all callers. Database work
 * obtained through getDao() goes to SecurityDaoPlatDaoImpl, which adds audit fields on Userset
 * inserts and updates.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.platform.core.security.authentication.AuthenticationManager;
import com.renrirex.platform.core.security.authentication.IAuthenticationManager;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationTreeManager;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.authztreemember.AuthzTreeMemberManager;
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.config.ConfigManager;
import com.renrirex.platform.core.security.config.IConfigManager;
import com.renrirex.platform.core.security.dynamicauthorization.DynamicAuthorizationManager;
import com.renrirex.platform.core.security.dynamicauthorization.IDynamicAuthorizationManager;
import com.renrirex.platform.core.security.dynamictype.DynamicTypeManager;
import com.renrirex.platform.core.security.dynamictype.IDynamicTypeManager;
import com.renrirex.platform.core.security.resourceset.IResourcesetManager;
import com.renrirex.platform.core.security.resourceset.ResourcesetManager;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.UserManager;
import com.renrirex.platform.core.security.userset.GroupManager;
import com.renrirex.platform.core.security.userset.IGroupManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.UsersetManager;

public class SecurityFactory {
	/**
	 * Created during class initialization. While the field initializers below run, instance is
	 * still null, so a manager constructor that called getInstance() would get null.
	 */
	private static SecurityFactory instance = new SecurityFactory();

	public static SecurityFactory getInstance() {
		return instance;
	}

	/**
	 * Instance fields are initialized top to bottom when the singleton is constructed. An
	 * exception from any manager constructor therefore aborts class initialization of
	 * SecurityFactory.
	 */
	private IUserManager myUserManager = new UserManager();

	private IUsersetManager myUsersetManager = new UsersetManager();

	private IResourcesetManager myResourcesetManager = new ResourcesetManager();

	private IAuthorizationTreeManager myAuthorizationTreeManager = new AuthorizationTreeManager();

	private IAuthzTreeMemberManager myAuthzTreeMemberManager = new AuthzTreeMemberManager();

	private IGroupManager myGroupManager = new GroupManager();
	
	public IUserManager getUserManager() {
		return myUserManager;
	}

	private IAuthenticationManager myAuthenticationManager = new AuthenticationManager();

	public IAuthenticationManager getAuthenticationManager() {
		return myAuthenticationManager;
	}

	/**
	 * The Validator has no fields, so one shared instance carries no state between callers.
	 */
	private Validator validator = new Validator();

	public Validator getValidator() {
		return validator;
	}

	/**
	 * Choosing the PlatDao implementation routes all security database access through
	 * DaoFactory.getPlatSqlDao(), with Userset audit fields, instead of the diagnostic-tracked
	 * SqlMap path.
	 */
	private ISecurityDao dao = new SecurityDaoPlatDaoImpl();
	
	private IAuthorizationManager myAuthorizationManager = new AuthorizationManager();

	// 动态授权的Manager
	private IDynamicAuthorizationManager myDynamicAuthorizationManager = new DynamicAuthorizationManager();

	public IDynamicAuthorizationManager getDynamicAuthorizationManager() {
		return myDynamicAuthorizationManager;
	}

	private IDynamicTypeManager myDynamicTypeManager = new DynamicTypeManager();

	// authorization config manager
	private IConfigManager myConfigManager = new ConfigManager();
	
	public IDynamicTypeManager getDynamicTypeManager() {
		return myDynamicTypeManager;
	}
	

	public ISecurityDao getDao() {
		return dao;
	}

	public IResourcesetManager getResourcesetManager() {
		return myResourcesetManager;
	}

	public IUsersetManager getUsersetManager() {
		return myUsersetManager;
	}

	public IAuthorizationTreeManager getAuthorizationTreeManager() {
		return myAuthorizationTreeManager;
	}

	public IAuthzTreeMemberManager getAuthzTreeMemberManager() {
		return myAuthzTreeMemberManager;
	}

	/**
	 * Only builds the exception; callers must throw it themselves, for example throw
	 * SecurityFactory.getInstance().invalidArgs(value, obj).
	 */
	public SecurityException invalidArgs(String value, String obj) {
		return new InvalidArgsException(value, obj);
	}

	public IAuthorizationManager getAuthorizationManager() {
		return myAuthorizationManager;
	}

	public IConfigManager getConfigManager() {
		return myConfigManager;
	}

	public IGroupManager getGroupManager() {
		return myGroupManager;
	}

}
