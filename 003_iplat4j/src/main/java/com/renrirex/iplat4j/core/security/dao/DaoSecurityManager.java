/*
 * Static permission and row-restriction hooks keyed by statement name, plus a validation flag held
 * in one static field that all callers share.
 */
package com.renrirex.iplat4j.core.security.dao;

/**
 * 验证Dao是否有权限访问某个表
 */
public class DaoSecurityManager 
{
	
	private static boolean validationEnabled = false;

	/**
	 * 验证当前用户是否有权限操作某个表，目前总是允许
	 * @param stmt Ibatis sql name
	 * @param param 当前数据操作中的传递参数
	 */
	public static boolean isPermitted (String stmt, Object param)
	{
		return true;
	}
	
	/**
	 * 获取当前用户可以访问的数据约束SQL，目前总是返回空串
	 */
	public static String getRestrictSQL (String stmt)
	{
		return "";
	}
	
	public static boolean isValidationEnabled ()
	{
		return validationEnabled;
	}
	
	public static void setValidationEnabled (boolean isEnabled)
	{
		validationEnabled = isEnabled;
	}
}
