/*
 * Reads the current user's session attributes as strings, in two groups: keys prefixed d_ plus the
 * delegate user keys, and keys prefixed o_ plus the login name. Each pair of methods shares one
 * lookup. The one-argument form reads a value through UserSession and returns the given default
 * when that value is null or empty. The no-argument form passes an empty string as the default.
 * The class keeps no state of its own, and every value is fetched from UserSession at call time.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.threadlocal.UserSession;

import org.apache.commons.lang.StringUtils;

public class UserUtil {

	/*-----------------------接口使用-----------------*/

	/*代理人相关属性*/
	//返回部门编码
	public static String getDOrgCode(String defValue){
		// The stored property is cast to String, so a value of another type under this key throws
		// ClassCastException. A missing d_orgCode with defValue "X" returns "X".
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_orgCode"), defValue);
	}
	public static String getDOrgCode(){
		// The empty default means callers get "" rather than null when the key is unset.
		return getDOrgCode("");
	}
	//返回岗位编码
	public static String getDPosition(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_position"), defValue);
	}
	public static String getDPosition(){
		return getDPosition("");
	}
	//返回岗位中文名称
	public static String getDPositionCn(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_position_cn"), defValue);
	}
	public static String getDPositionCn(){
		return getDPositionCn("");
	}
	//返回代理人部门编码
	public static String getDDept(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_dept"), defValue);
	}
	public static String getDDept(){
		return getDDept("");
	}
	//返回代理人部门中文名称
	public static String getDDeptCn(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_dept_cn"), defValue);
	}
	public static String getDDeptCn(){
		return getDDeptCn("");
	}
	//返回代理人用户ID
	public static String getDelegateUser(String defValue){
		// This getter reads the key original_user rather than a d_-prefixed key.
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("original_user"), defValue);
	}
	public static String getDelegateUser(){
		return getDelegateUser("");
	}
	
	//返回代理人用户中文名称
	public static String getDelegateUserName(String defValue){
		// This is the counterpart key to original_user_name, which getOUserName reads.
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("delegate_user_name"), defValue);
	}
	public static String getDelegateUserName(){
		return getDelegateUserName("");
	}
	//返回所属根节点部门。
	public static String getDRootDeptId(){
		// Like the other no-argument getters, this delegates with an empty default.
		return getDRootDeptId("");
	}
	public static String getDRootDeptId(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("d_root_dept_id"), defValue);
	}

	/*被代理人相关属性*/
	//返回部门编码
	public static String getOOrgCode(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_orgCode"), defValue);
	}
	public static String getOOrgCode(){
		return getOOrgCode("");
	}
	//返回岗位编码
	public static String getOPosition(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_position"), defValue);
	}
	public static String getOPosition(){
		return getOPosition("");
	}
	//返回岗位中文名称
	public static String getOPositionCn(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_position_cn"), defValue);
	}
	public static String getOPositionCn(){
		return getOPositionCn("");
	}
	//返回被代理部门编码
	public static String getODept(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_dept"), defValue);
	}
	public static String getODept(){
		return getODept("");
	}
	//返回被代理人部门中文名称
	public static String getODeptCn(String defValue){
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_dept_cn"), defValue);
	}
	public static String getODeptCn(){
		return getODeptCn("");
	}
	//返回被代理人用户ID
	public static String getOUserId(String defValue){
		// Unlike the other getters, this takes the login name from UserSession directly rather
		// than from a session property. The same null-or-empty fallback applies.
		return StringUtils.defaultIfEmpty(UserSession.getLoginName(), defValue);
	}
	public static String getOUserId(){
		return getOUserId("");
	}
	
	//返回被代理人用户中文名称
	public static String getOUserName(String defValue){
		// This reads original_user_name, not an o_-prefixed key.
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("original_user_name"), defValue);
	}
	public static String getOUserName(){
		return getOUserName("");
	}

	//返回所属根节点部门。
	public static String getORootDeptId(){
		return getORootDeptId("");
	}
	public static String getORootDeptId(String defValue){
		// This follows the same default rule as its d_ counterpart, getDRootDeptId.
		return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("o_root_dept_id"), defValue);
	}
}
