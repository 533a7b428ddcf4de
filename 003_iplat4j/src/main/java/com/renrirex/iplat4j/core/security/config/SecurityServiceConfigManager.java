/*
 * Resolves which security component is active and, from it, the ids of the permission, user and
 * validation services, all read from platform properties. init must run before the static getters
 * return anything but null. All state is static, so every instance and caller shares it.
 */
package com.renrirex.iplat4j.core.security.config;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.apache.commons.lang.StringUtils;

public class SecurityServiceConfigManager 
{
	private final static String REPLACEMENT_STRING = "#COMPONENT_STRING#";
	private final static String SECURITY_COMPONENT = "iplat.core.security.component";
	/**
	 * The placeholder is swapped for the component name, so xs gives
	 * iplat.core.security.xs.hasPermissionServiceId.
	 */
	private final static String SECURITY_PERMISSION_SERVICE = "iplat.core.security." + REPLACEMENT_STRING + ".hasPermissionServiceId";
	private final static String SECURITY_USER_SERVICE       = "iplat.core.security." + REPLACEMENT_STRING + ".getUserServiceId";
	private final static String SECURITY_VALIDATE_USER_SERVICE = "iplat.core.security." + REPLACEMENT_STRING + ".validateUserServiceId";
	private static final String DEFAULT_COMPONENT           = "xs";
	
	private static String componentName;
	private static String permissionService;
	private static String userService;
	private static String validateUserService;
	
	public static String getComponentName ()
	{
		return componentName;
	}
	
	/**
	 * Only the name changes here; the service ids keep their old values until resetServiceName is
	 * called.
	 */
	public static void setComponentName (String newComponentName)
	{
		componentName = newComponentName;
	}
	
	public void init () 
	{
		componentName = PlatApplicationContext.getProperty(SECURITY_COMPONENT);
		// isEmpty covers both a missing property and an empty value, and either one falls back to
		// xs.
		if (StringUtils.isEmpty(componentName))
		{
			componentName = DEFAULT_COMPONENT;
		}
		resetServiceName();
	}
	
	public void resetServiceName () 
	{
		// replaceAll treats the component name as a regex replacement, so a $ or a backslash in it
		// is interpreted rather than copied. componentName must not be null at this point, and
		// init guarantees that.
		permissionService = PlatApplicationContext.getProperty(SECURITY_PERMISSION_SERVICE.replaceAll(REPLACEMENT_STRING, componentName));
		userService       = PlatApplicationContext.getProperty(SECURITY_USER_SERVICE.replaceAll(REPLACEMENT_STRING, componentName));
		validateUserService       = PlatApplicationContext.getProperty(SECURITY_VALIDATE_USER_SERVICE.replaceAll(REPLACEMENT_STRING, componentName));
	}
	
	public static String getPermissionService ()
	{
		return permissionService;
	}
	
	public static String getUserService ()
	{
		return userService;
	}
	
	public static String getValidateUserService ()
	{
		return validateUserService;
	}
	
	public static boolean isDefaultSecurityComponent ()
	{
		return DEFAULT_COMPONENT.equals(componentName);
	}
	
	
}
