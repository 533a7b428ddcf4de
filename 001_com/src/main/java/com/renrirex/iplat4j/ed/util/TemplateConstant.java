/*
 * Keeps a shared template base directory, resolved against the working directory.
 */
package com.renrirex.iplat4j.ed.util;

public class TemplateConstant {
	
	public static String TEMPLATE_BASE_DIR = "./resources/igtemplate/";

}
