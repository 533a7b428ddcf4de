/*
 * Categories of diagnostic log entries. Each constant carries a four-digit id, a short English
 * name, a Chinese label and a server flag. The leading digits group the kinds: 00 is the outer
 * HTTP, RPC and scheduled or queued job execution, 01 is dispatch, 02 is service invocation, 03 is
 * login and logout, 04 is permission checks, 05 is data access, 06 is JSP rendering, 07 is
 * transactions, and 10 to 12 are user, organisation and permission administration. fromLogId maps
 * an id string back to its constant, and toString joins the three text fields.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.renrirex.iplat4j.core.exception.PlatException;

/**
 * 诊断日志的类别
 */
public enum DiagnosticJobType {
	/**
	 * Constant names begin with an underscore and the same four-digit id as their first argument;
	 * fromLogId relies on that prefix.
	 */
	_0000_HTTP_REQUEST("0000", "HTTP_REQUEST", "HTTP请求", true), // HTTP请求的总时间
	_0001_RPC_REQUEST("0001", "RPC_REQUEST", "RPC请求", true), // RPC请求的总时间
	_0002_TIMED_JOB_EXEC("0002", "TIMED_JOB_EXEC", "定时任务调度执行", true),
	_0003_QUEUE_JOB_EXEC("0003", "QUEUE_JOB_EXEC", "队列任务调度执行", true),

	_0100_FORM_DISPATCH("0100", "FORM_DISPATCH", "页面分发", true), // 页面分发的总时间
	_0101_SERVICE_DISPATCH("0101", "SERVICE_DISPATCH", "服务分发", true), // 服务分发的总时间
	_0102_REST_DISPATCH("0102", "REST_DISPATCH", "Rest功能分发", true),

	_0200_SERVICE_INVOKE("0200", "SERVICE_INVOKE", "服务调用", true), // 服务调用的总时间
	_0201_SERVICE_INIT("0201", "SERVICE_INIT", "服务初始化", true), // 服务初始化的总时间

	_0300_USER_AUTHEN("0300", "USER_AUTHEN", "登录认证", true), // 用户认证的总时间
	_0301_USER_LOGOUT("0301", "USER_LOGOUT", "注销", true),
	
	_0400_FORM_AUTHZ("0400", "FORM_AUTHZ", "页面权限判断", true),
	_0401_BUTTON_AUTHZ("0401", "BUTTON_AUTHZ", "按钮获取与权限判断", true),
	_0402_SERVICE_AUTHZ("0402", "SERVICE_AUTHZ", "服务权限判断", true),

	_0500_DAO_INSERT("0500", "DAO_INSERT", "数据访问-新增", true), // DAO执行的总时间
	_0501_DAO_DELETE("0501", "DAO_DELETE", "数据访问-删除", true), // DAO执行的总时间
	_0502_DAO_UPDATE("0502", "DAO_UPDATE", "数据访问-更新", true), // DAO执行的总时间
	_0503_DAO_QUERY("0503", "DAO_QUERY", "数据访问-查询", true), // DAO执行的总时间
	_0504_SQLDAO_EXEC("0504", "SQLDAO_EXEC", "SQLDAO执行", true), // SQLDAO执行的总时间

	_0600_FORM_RENDER("0600", "FORM_RENDER", "JSP页面渲染", true), // JSP页面渲染的总时间

	_0700_TX_BEGIN("0700", "TX_BEGIN", "事务开始", true),
	_0701_TX_COMMIT("0701", "TX_COMMIT", "事务提交", true),
	_0702_TX_ROLLBACK("0702", "TX_ROLLBACK", "事务回滚", true),

	_1000_USER_CREATE("1000", "USER_CREATE", "新增用户", true), // 新增用户
	_1001_USER_DELETE("1001", "USER_DELETE", "删除用户", true), // 删除用户
	_1002_USER_UPDATE("1002", "USER_UPDATE", "修改用户信息", true), // 修改用户信息
	_1003_PWD_CHANGE("1003", "PWD_CHANGE", "设置用户口令", true), // 设置用户口令
	_1004_PWD_RESET("1004", "PWD_RESET", "重置用户口令", true), // 重置用户口令

	_1005_ADMIN_ADD("1005", "ADMIN_ADD", "增加系统管理员", true), // 增加系统管理员
	_1006_ADMIN_REMOVE("1006", "ADMIN_REMOVE", "删除系统管理员", true), // 删除系统管理员

	_1007_ORG_CREATE("1007", "ORG_CREATE", "创建组织机构", true), // 新增组织机构
	_1008_ORG_DELETE("1008", "ORG_DELETE", "删除组织机构", true), // 删除组织机构

	_1009_ROLETYPE_CREATE("1009", "ROLETYPE_CREATE", "创建角色类型", true), // 新增角色类型
	_1010_ROLETYPE_DELETE("1010", "ROLETYPE_DELETE", "删除角色类型", true), // 删除角色类型

	_1011_ROLE_CREATE("1011", "ROLE_CREATE", "创建角色", true), // 新增角色
	_1012_ROLE_DELETE("1012", "ROLE_DELETE", "删除角色", true), // 删除角色
	_1013_ROLE_ASSIGN("1013", "ROLE_ASSIGN", "增加角色成员", true), // 添加角色成员
	_1014_ROLE_UNASSIGN("1014", "ROLE_UNASSIGN", "删除角色成员", true), // 删除角色成员

	_1015_USERSET_DELETE("1015", "USERSET_DELETE", "删除用户集", true),
	_1016_ORG_ASSIGN("1016", "ORG_ASSIGN", "增加机构成员", true), 
	_1017_ORG_UNASSIGN("1017", "ORG_UNASSIGN", "删除机构成员", true),
	_1018_ORG_MOVE("1018", "ORG_MOVE", "移动组织机构", true),
	_1019_GROUP_CREATE("1019", "GROUP_CREATE", "创建组织机构", true),


	_1100_FORM_GRANT("1100", "FORM_GRANT", "授予页面权限", true),
	_1101_FORM_REVOKE("1101", "FORM_REVOKE", "回收页面权限", true),
	_1102_BUTTON_GRANT("1102", "BUTTON_GRANT", "授予按钮权限", true),
	_1103_BUTTON_REVOKE("1103", "BUTTON_REVOKE", "回收按钮权限", true),
	_1104_RESOURCE_GRANT("1104", "RESOURCE_GRANT", "授予资源权限", true),
	_1105_RESOURCE_REVOKE("1105", "RESOURCE_REVOKE", "收回资源权限", true),
	/**
	 * From here the English name differs in word order from the constant name (PROXY_ADD against
	 * ADD_PROXY); lookups are unaffected because fromLogId matches the constant name, not logName.
	 */
	_1106_ADD_PROXY("1106","PROXY_ADD","增加权限代理",true),
	_1107_DELETE_PROXY("1107","PROXY_DELETE","删除权限代理",true),
	_1108_UPDATE_PROXY("1108","PROXY_UPDATE","修改权限代理",true),
	_1109_ADD_USER_PROXY("1109","USER_PROXY_ADD","增加人员权限代理",true),
	_1110_DELETE_USER_PROXY("1110","USER_PROXY_DELETE","删除人员权限代理",true),
	_1111_UPDATE_USER_PROXY("1111","USER_PROXY_UPDATE","修改人员权限代理",true),

	_1200_ORG_MAPPING("1200", "ORG_MAPPING", "新增授权机构到HR机构的映射", true),
	_1201_ORG_UNMAPPED("1201", "ORG_UNMAPPED", "删除授权机构到HR机构的映射", true),
	_1202_ORGADMIN_ADD("1202", "ORGADMIN_ADD", "新增授权机构的分级管理员", true),
	_1203_ORGADMIN_REMOVE("1203", "ORGADMIN_REMOVE", "删除组织机构的分级管理员", true),
	_1204_RANGE_GRANT("1204", "RANGE_GRANT", "增加组织机构的页面访问范围", true),
	_1205_RANGE_REVOKE("1205", "RANGE_REVOKE", "回收页面的访问范围", true),
	;

	/**
	 * Every constant in this enum passes true for server.
	 */
	private boolean server;
	private String logLabel;
	private String logId;
	private String logName;

	public boolean isServer() {
		return server;
	}

	public String getLogLabel() {
		return logLabel;
	}

	public String getLogId() {
		return logId;
	}

	public String getLogName() {
		return logName;
	}

	/**
	 * For _0503_DAO_QUERY this gives "0503-DAO_QUERY-数据访问-查询": id, then name, then the Chinese
	 * label.
	 */
	public String toString() {
		return logId + "-" + logName + "-" + logLabel;
	}

	/**
	 * The argument order is id, name, label, flag, which differs from the order the fields are
	 * declared in.
	 */
	DiagnosticJobType(String logId, String logName, String logLabel, boolean server) {
		this.logId = logId;
		this.logName = logName;
		this.logLabel = logLabel;
		this.server = server;
	}

	/**
	 * Scans in declaration order and returns the first constant whose name starts with an
	 * underscore plus the given text. A full id such as "0503" matches only _0503_DAO_QUERY,
	 * because an underscore follows the digits. A shorter prefix such as "05" returns the first
	 * match, _0500_DAO_INSERT. A null id becomes "_null", which matches nothing and throws.
	 */
	public static DiagnosticJobType fromLogId(String logId){
		for (DiagnosticJobType t:values()){
			if (t.name().startsWith("_"+logId)){
				return t;
			}
		}
		throw new PlatException("can not find log type by id[" + logId + "]!");
	}

}
