/*
 * String patterns and JSON key names for page code generation. The {0}, {1} and {2} placeholders
 * are filled through java.text.MessageFormat, as EDDEUtil.formFileDir does with the sqlmap and web
 * page patterns, using project, module and submodule names.
 */
package com.renrirex.iplat4j.ed.de.util;

public class EDDEConstant {
    //包名
	public static final String PACKAGE_NAME_HAVESUB = "com.renrirex.{0}.{1}.{2}.service";
	//实体类包名
	public static final String BEAN_PACKAGE_NAME = "com.renrirex.{0}.common.{1}.domain";
	// 包名
	public static final String PACKAGE_NAME = "com.renrirex.{0}.{1}.service";	
	// -----------------sqlmap文件保存路径----------------
	public static final String SQLMAP_DIR_HAVESUB = "com/renrirex/{0}/{1}/{2}/sql/";
	/**
	 * EDDEUtil.formFileDir picks this two-level pattern when the page name is four characters or
	 * fewer, so no submodule directory is added.
	 */
	public static final String SQLMAP_DIR = "com/renrirex/{0}/{1}/sql/";
	// JS、JSP文件保存路径
	public static final String WEB_PAGE_DIR = "web/{0}/{1}/";
	// 页面描述符号
	public static final String JSON_PAGE_INFO = "pageInfo";
	// 页面模式描述
	public static final String JSON_TEMPLET_INFO = "templetInfo";
	// 关联描述
	public static final String JSON_RELATION_INFO = "relations";
	// 主查询区域
	public static final String JSON_QUERYREGION = "QUERYREGION";
	// 从查询区域
	public static final String JSON_SLAVEQUERYREGION = "SLAVEQUERYREGION";
	// js描述
	public static final String JSON_JS_INFO="js";
	// jsp描述
	public static final String JSON_JSP_INFO="jsp";
}
