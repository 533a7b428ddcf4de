/*
 * Holds the EP resource keys and four GUID prefixes as shared string constants, so code comparing
 * or building these strings uses one spelling. Each key has the form "ep.NNNN", matching the
 * constant name lowercased with its underscore as a dot. Each prefix ends in a dot, so "E_Form."
 * plus "A1" yields "E_Form.A1", and a startsWith test on "E_Btn." matches "E_Btn.X" but not
 * "E_BtnX".
 */
package com.renrirex.iplat4j.common.constant;

/**
 * EP资源键值
 */
public class EPResource {

	/**
	 * The numeric part is kept as four zero-padded digits, so EP_0005 maps to "ep.0005" rather
	 * than "ep.5".
	 */
	public static final String EP_0000 = "ep.0000";
	public static final String EP_0001 = "ep.0001";
	public static final String EP_0002 = "ep.0002";
	public static final String EP_0003 = "ep.0003";
	public static final String EP_0005 = "ep.0005";
	public static final String EP_0006 = "ep.0006";
	public static final String EP_0010 = "ep.0010";
	public static final String EP_0011 = "ep.0011";
	public static final String EP_0012 = "ep.0012";
	public static final String EP_0020 = "ep.0020";
	public static final String EP_0021 = "ep.0021";
	public static final String EP_0022 = "ep.0022";
	public static final String EP_0023 = "ep.0023";
	public static final String EP_0030 = "ep.0030";
	public static final String EP_1000 = "ep.1000";
	public static final String EP_1001 = "ep.1001";
	public static final String EP_1002 = "ep.1002";
	public static final String EP_1003 = "ep.1003";
	public static final String EP_2000 = "ep.2000";
	public static final String EP_2001 = "ep.2001";
	public static final String EP_2002 = "ep.2002";
	public static final String EP_2003 = "ep.2003";
	public static final String EP_2004 = "ep.2004";
	public static final String EP_3001 = "ep.3001";
	public static final String EP_3002 = "ep.3002";
	public static final String EP_3003 = "ep.3003";
	public static final String EP_3004 = "ep.3004";
	public static final String EP_3005 = "ep.3005";
	public static final String EP_3006 = "ep.3006";
	public static final String EP_3007 = "ep.3007";
	/** 菜单GUID开头字符 **/
	public static final String Menu_Prefix = "E_Menu.";
	/** 表单GUID开头字符 **/
	public static final String Form_Prefix = "E_Form.";
	/** 按钮GUID开头字符 **/
	public static final String Button_Prefix = "E_Btn.";
	/** 字段GUID开头字符 **/
	public static final String Column_Prefix = "E_Col.";
	
}
