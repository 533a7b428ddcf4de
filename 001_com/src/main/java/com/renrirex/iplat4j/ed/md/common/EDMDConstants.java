/*
 * String codes for model, region and function kinds; each group counts up from "0".
 */
package com.renrirex.iplat4j.ed.md.common;

public class EDMDConstants {
	public static final String MODEL_TYPE_CONDITION = "0";
	public static final String MODEL_TYPE_DATA = "1";
	public static final String MODEL_TYPE_COMPOSITE = "2";
	
	/**
	 * Digits repeat the model codes, so a code means nothing outside its group.
	 */
	public static final String REGION_TYPE_CONDITION = "0";
	public static final String REGION_TYPE_DETAIL = "1";
	public static final String REGION_TYPE_GRID = "2";
	
	
	public static final String FUNC_TYPE_DETAIL = "0";
	public static final String FUNC_TYPE_GRID = "1";
}
