/*
 * Shared type codes and prefixes for application systems, resources and elements, plus post types
 * and authorization types, where 0 means all.
 */
package com.renrirex.iplat4j.es.util;

public interface ESConstants {

	public static final int TYPE_APPSYSTEM=1;//应用系统
	public static final int TYPE_RESOURCE=2;//业务资源
	public static final int TYPE_ELEMENT=3;//业务资源要素
	public static final String PREFIX_APPSYSTEM="APP_";
	public static final String PREFIX_RESOURCE="RES_";
	public static final String PREFIX_ELEMENT="ELM_";

	public static final String DATA_SOURCE = "data-source";
	/**
	 * These post type values reuse 1 and 2, the same numbers as the system and resource types.
	 */
	public static final int TYPE_BIZUNITPOST=1;//业务单元岗位
	public static final int TYPE_POST=2;//岗位
	
	public static final int SOURCE_ALL=0;//查询所有
	//页面权限
	public static final int AUTH_TYPE_PAGE =1;
	//按钮权限
	public static final int AUTH_TYPE_BUTTON =2;
	//全部权限
	public static final int AUTH_TYPE_ALL =0;
}
