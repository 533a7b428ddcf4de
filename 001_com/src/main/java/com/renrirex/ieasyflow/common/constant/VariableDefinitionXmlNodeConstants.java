/*
 * Attribute names for a process variable in definition XML: id, name, type, default and
 * description.
 */
package com.renrirex.ieasyflow.common.constant;

public class VariableDefinitionXmlNodeConstants {

	/**
	 * 流程变量定义实体中的相关属性与XML文件中的属性的对应
	 */
	public static String Id = "Id";
	public static String Name = "Name";
	public static String Type = "Type";
	public static String Default = "Default";
	public static String Desc = "Desc";
}
