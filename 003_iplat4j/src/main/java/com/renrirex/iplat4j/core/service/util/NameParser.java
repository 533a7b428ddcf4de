/*
 * Derives a dotted package path from a service name: its first two characters, lower-cased, give
 * the module, and its third and fourth characters, lower-cased, are appended only when both are
 * upper-case letters.
 */
package com.renrirex.iplat4j.core.service.util;

public class NameParser {

	/**
	 * @param 获取服务所在的模块名称
	 *            <br>
	 *            规则为服务名称的前2个字母
	 * @return
	 */
	public static String getServiceModuleName(String serviceName) {
		return serviceName.substring(0, 2).toLowerCase();
	}

	/***
	 * 
	 * @param 获取服务所在的子模块名称
	 *            检查服务名的第3、4位是否为大写字母，如果不是，则返回null
	 *            <br>
	 *            如果是，则返回第3、4位
	 * @param serviceName
	 * @return
	 */
	public static String getServiceSubModuleName(String serviceName) {
		// This needs at least four characters or substring throws, so getServicePackageName fails
		// on shorter names too; "ABCD01" takes "CD".
		String subModuleName = serviceName.substring(2, 4);
		if (Character.isUpperCase(subModuleName.charAt(0))
				&& Character.isUpperCase(subModuleName.charAt(1))) {
			return subModuleName.toLowerCase();
		}
		return null;
	}

	/***
	 * 获取服务所在的包名称
	 * 
	 * @param serviceName
	 * @return
	 */
	public static String getServicePackageName(String serviceName) {
		String moduleName = getServiceModuleName(serviceName);
		String subModuleName = getServiceSubModuleName(serviceName);
		// Null means no sub-module, so "ABcd01" gives "ab" while "ABCD01" gives "ab.cd".
		if (subModuleName == null) {
			return moduleName;
		} else {
			return moduleName + "." + subModuleName;
		}
	}

}
