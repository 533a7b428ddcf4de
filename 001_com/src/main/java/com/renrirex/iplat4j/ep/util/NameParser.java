package com.renrirex.iplat4j.ep.util;

/**
 * 名称解析类
 * 1. 根据业务服务名称动态获取EJB模块名称、WEB上下文名称和包名;
 */
public class NameParser {

	/**
	 * 获取EJB模块名称，同时也是WEB上下文名称
	 * @param serviceName 业务服务名称
	 * @return EJB模块名称/WEB上下文名称
	 */
	public static String getServiceModuleName(String serviceName) {
		// The first two characters, lowercased, are the module name; names shorter than 2
		// characters throw.
		return serviceName.substring(0, 2).toLowerCase();
	}

	/**
	 * 获取EJB子模块名称，如果不存在返回null
	 * @param serviceName 业务服务名称
	 * @return EJB子模块名称/null
	 */
	public static String getServiceSubModuleName(String serviceName) {
		// Characters 3 to 4 are a submodule only if both are uppercase; for example "EDFA01" gives
		// "ed.fa". Names shorter than 4 characters throw.
		String subModuleName = serviceName.substring(2, 4);
		if (Character.isUpperCase(subModuleName.charAt(0)) && Character.isUpperCase(subModuleName.charAt(1))) {
			return subModuleName.toLowerCase();
		}
		return null;
	}

	/**
	 * 获取服务包名称，即EJB模块名称+EJB子模块名称
	 * @param serviceName 业务服务名称
	 * @return 完整包名称
	 */
	public static String getServicePackageName(String serviceName) {
		String moduleName = getServiceModuleName(serviceName);
		String subModuleName = getServiceSubModuleName(serviceName);
		if (subModuleName == null) {
			return moduleName;
		}
		return moduleName + "." + subModuleName;
	}
}
