/*
 * Reads the current user's attributes from UserSession session properties; each getter returns the
 * stored String, or the caller's default when it is null or empty. The d_ keys hold the current
 * user's organization, position, department and root-department values, and the o_ keys plus
 * original_user, delegate_user_name and original_user_name hold the original user's. Only
 * getOUserId reads the login name instead of a property. Each no-argument overload passes "" as
 * the default, so it returns "" rather than null.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

public class UserUtil {

	/**
	 * 获取当前用户的部门Code
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDOrgCode(String defaultCode) {
		// defaultIfEmpty treats null and "" alike; e.g. an unset d_orgCode with defaultCode "X"
		// gives "X". The stored value must be a String, or the cast throws ClassCastException.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_orgCode"), defaultCode);
	}

	/**
	 * Default "" means an unset d_orgCode comes back as "" rather than null.
	 */
	public static String getDOrgCode() {
		return UserUtil.getDOrgCode("");
	}

	/**
	 * 获取当前用户的岗位编码
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDPosition(String defaultCode) {
		// Same pattern with key d_position.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_position"), defaultCode);
	}

	public static String getDPosition() {
		return UserUtil.getDPosition("");
	}

	/**
	 * 获取当前用户的岗位中文名
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDPositionCn(String defaultCode) {
		// Key d_position_cn.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_position_cn"), defaultCode);
	}

	public static String getDPositionCn() {
		return UserUtil.getDPositionCn("");
	}

	/**
	 * 获取当前用户的部门编码
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDDept(String defaultCode) {
		// Key d_dept.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_dept"), defaultCode);
	}

	public static String getDDept() {
		return UserUtil.getDDept("");
	}

	/**
	 * 获取当前用户的部门名称
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDDeptCn(String defaultCode) {
		// Key d_dept_cn.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_dept_cn"), defaultCode);
	}

	public static String getDDeptCn() {
		return UserUtil.getDDeptCn("");
	}

	/**
	 * 获取原登陆用户的userId
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDelegateUser(String defaultCode) {
		// Key original_user. Its name counterpart, original_user_name, is read by getOUserName,
		// not getDelegateUserName.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("original_user"), defaultCode);
	}

	public static String getDelegateUser() {
		return UserUtil.getDelegateUser("");
	}

	/**
	 * 获取原登陆用户的userName
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getDelegateUserName(String defaultCode) {
		// Key delegate_user_name, which is separate from original_user_name, so the two names can
		// differ.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("delegate_user_name"), defaultCode);
	}

	public static String getDelegateUserName() {
		return UserUtil.getDelegateUserName("");
	}

	/**
	 * 获取当前用户的顶层部门id
	 */
	public static String getDRootDeptId() {
		// Declared before its one-argument form, unlike the other pairs, but it behaves the same
		// way.
		return UserUtil.getDRootDeptId("");
	}

	public static String getDRootDeptId(String defaultCode) {
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("d_root_dept_id"), defaultCode);
	}

	/**
	 * 获取原登陆用户的Code
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getOOrgCode(String defaultCode) {
		// Key o_orgCode, the o_ counterpart of d_orgCode.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_orgCode"), defaultCode);
	}

	public static String getOOrgCode() {
		return UserUtil.getOOrgCode("");
	}

	/**
	 * 获取原登陆用户的岗位编码
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getOPosition(String defaultCode) {
		// Key o_position.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_position"), defaultCode);
	}

	public static String getOPosition() {
		return UserUtil.getOPosition("");
	}

	/**
	 * 获取原登陆用户的岗位中文名
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getOPositionCn(String defaultCode) {
		// Key o_position_cn.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_position_cn"), defaultCode);
	}

	public static String getOPositionCn() {
		return UserUtil.getOPositionCn("");
	}

	/**
	 * 获取原登陆用户的部门编码
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getODept(String defaultCode) {
		// Key o_dept.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_dept"), defaultCode);
	}

	public static String getODept() {
		return UserUtil.getODept("");
	}

	/**
	 * 获取原登陆用户的部门名称
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getODeptCn(String defaultCode) {
		// Key o_dept_cn.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_dept_cn"), defaultCode);
	}

	public static String getODeptCn() {
		return UserUtil.getODeptCn("");
	}

	/**
	 * 获取登录用户的userId
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getOUserId(String defaultCode) {
		// Uses UserSession.getLoginName() instead of a session property, so no cast is involved; a
		// null or empty login name yields defaultCode.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty(UserSession.getLoginName(), defaultCode);
	}

	public static String getOUserId() {
		// Returns "" when no one is logged in, where PlatUtils.getUserId would return the text
		// "null".
		return UserUtil.getOUserId("");
	}

	/**
	 * 获取原登陆用户的userName
	 * 
	 * @param defaultCode: 如果获取为空，返回此默认值
	 */
	public static String getOUserName(String defaultCode) {
		// Key original_user_name.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("original_user_name"), defaultCode);
	}

	public static String getOUserName() {
		return UserUtil.getOUserName("");
	}

	/**
	 * 获取原登陆用户的顶层部门id
	 */
	public static String getORootDeptId() {
		// Passes "", so an unset o_root_dept_id comes back as "".
		return UserUtil.getORootDeptId("");
	}

	public static String getORootDeptId(String defaultCode) {
		// Key o_root_dept_id, the o_ counterpart of the d_root_dept_id key read by getDRootDeptId.
		return org.apache.commons.lang.StringUtils.defaultIfEmpty((String) UserSession.getInSessionProperty("o_root_dept_id"), defaultCode);
	}

}
