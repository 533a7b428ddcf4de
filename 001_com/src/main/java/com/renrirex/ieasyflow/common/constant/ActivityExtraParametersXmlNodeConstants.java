package com.renrirex.ieasyflow.common.constant;

/**
 * 流程节点中的附加参数信息
 */
public class ActivityExtraParametersXmlNodeConstants {
	
	/**
	 * 根节点
	 */
	public static final String ActivityExtraParameters = "ActivityExtraParameters";
	
	
	/**
	 * 变量
	 */
	public static final String Variable = "Variable";
	
	/**
	 * 变量类型
	 */
	public static final String Type = "Type";
	
	
	/**
	 * 变量名称
	 */
	public static final String Name = "Name";
	
	/**
	 * 描述
	 */
	public static final String Desc = "Desc";
	
	/**
	 * 变量值
	 */
	public static final String Value = "Value";
}
