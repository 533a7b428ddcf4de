/*
 * Collects shared string constants in one place. There are eleven keys of the form "ep." followed
 * by four digits, and four prefixes, for menu, form, button and column names, each ending in a
 * dot. Callers reference these names instead of repeating the literals.
 */
package com.renrirex.iplat4j.common.constant;

public class EPResource {
	public static final String EP_0000 = "ep.0000";
	public static final String EP_0001 = "ep.0001";
	public static final String EP_0002 = "ep.0002";
	public static final String EP_0010 = "ep.0010";
	public static final String EP_0011 = "ep.0011";
	public static final String EP_0012 = "ep.0012";

	public static final String EP_0030 = "ep.0030";

	public final static String EP_1000 = "ep.1000";
	public final static String EP_1001 = "ep.1001";
	public final static String EP_2000 = "ep.2000";
	public final static String EP_2001 = "ep.2001";

	public final static String MENU_PREFIX = "E_Menu.";
	public final static String FORM_PREFIX = "E_Form.";
	public final static String BUTTON_PREFIX = "E_Btn.";
    public final static String COLUMN_PREFIX = "E_Col.";


}
