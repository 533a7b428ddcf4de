/*
 * Gathers ED resource keys as shared constants; each value is the constant's name lowercased with
 * its underscore turned into a dot, e.g. ED_1003 gives "ed.1003".
 */
package com.renrirex.iplat4j.common.constant;

/**
 * ED资源键值
 */
public class EDResource {
	public static final String ED_0001 = "ed.0001";
	public static final String ED_0002 = "ed.0002";
	public static final String ED_0003 = "ed.0003";
	public static final String ED_1000 = "ed.1000";
	public static final String ED_1001 = "ed.1001";
	public static final String ED_1002 = "ed.1002";
	public static final String ED_1003 = "ed.1003";
	public static final String ED_1004 = "ed.1004";
	public static final String ED_1005 = "ed.1005";
}
