/*
 * Declares one facade for the security component. It covers permission checks; grants and
 * revocations on pages, elements and authorization-tree nodes; identity checks and tokens; and
 * upkeep of users, roles, role types and the authorization tree. It also declares lookups of
 * projects, modules, pages and buttons. Callers get an implementation from SecurityBridgeFactory,
 * as the LDAP login restrictor does before reading a user and setting its password. Many list
 * queries are paged by a start offset and a limit, with a matching count method for the total.
 * Constants reserve the resource-type and operation names the component uses itself.
 */
package com.renrirex.iplat4j.security.bridge;

import com.renrirex.platform.core.security.base.Filter;

import java.util.List;

public interface SecurityBridge {
	// 以下为系统安全组件内的资源类型，请勿与用户自定义资源类型命名相同
	String TYPE_PAGE = "TYP_PAGE";
	String TYPE_ELEM = "TYP_ELEM";
	/**
	 * TYPE_AUTHZ_NODE is the resource type for authorization-tree nodes, alongside the page and
	 * element types.
	 */
	String TYPE_AUTHZ_NODE = "TYP_NODE";
	// 以下为系统安全组件内的资源操作类型，请勿与用户自定义操作类型命名冲突
	String OPT_ACCESS = "OPT_ES00";
	/**
	 * These are operation values that can be passed as the operation argument of hasPermission.
	 */
	String OPT_ADMIN = "OPT_ES01";
	String OPT_MEMBER_ADMIN = "OPT_ES02"; // 成员维护，即向角色增加或删除成员
	// 系统内置角色类型
	String SYSTEM_ADMIN_GROUP = "_$SYSTEM_ADMIN";
	/**
	 * This is a prefix for further administrator role names, unlike the single fixed
	 * SYSTEM_ADMIN_GROUP name; both begin with _$.
	 */
	String ADMIN_GROUP_PREFIX = "_$ADMIN_";

	// 鉴权服务
	boolean hasPermission(String userName, String resourceType, String operation, String resourceName);

	// 授权服务
	void grantAccess(String roleName, String resourceType, String resourceName);

	/**
	 * Takes the same role, resource type and resource name triple as grantAccess.
	 */
	void revokeAccess(String roleName, String resourceType, String resourceName);

	/**
	 * Takes no role name, only the resource's type and name.
	 */
	void revokeResourceAuth(String resourceType, String resourceName);

	void grantRoleElemAccess(String roleName, String elementName);

	void revokeRoleElemAccess(String roleName, String elementName);

	void grantRolePageAccess(String roleName, String pageName);

	void revokeRolePageAccess(String roleName, String pageName);

	/**
	 * The RoleType variants take the same role and element or page arguments as the Role variants
	 * above, and each grant has a revoke with identical parameters.
	 */
	void grantRoleTypeElemAccess(String roleName, String elementName);

	void revokeRoleTypeElemAccess(String roleName, String elementName);

	void grantRoleTypePageAccess(String roleName, String pageName);

	void revokeRoleTypePageAccess(String roleName, String pageName);

	// 认证服务
	String[] checkIdentity(String userName, String userPassword);

	// 角色维护服务
	boolean isRoleExists(String roleName);

	void createRole(String roleName, String roleDisplayName);

	void deleteRole(String roleName);

	void addUserToRole(String userName, String roleName);

	boolean isRoleMember(String roleName, String userName);

	void removeUserFromRole(String userName, String roleName);

	/**
	 * Takes the same role, project and name-pattern filters that getRoleMembers pages over with
	 * start and limit, so it gives the total for that paging.
	 */
	int getRoleMemberCount(String roleName, String projectName, String namePattern);

	List getRoleMembers(String roleName, String projectName, String namePattern, int start, int limit);

	String getSessionUserName();

	/**
	 * getToken takes a user ID and password, getUserToken takes only a user name, and
	 * getTokenUserName maps a token back to a user name.
	 */
	String getToken(String userID, String userPassword);

	String getTokenUserName(String userToken);

	String getUserToken(String userName);

	// 用户维护服务
	boolean isUserExists(String userName);

	/**
	 * Returns Object; the LDAP restrictor casts the result to ESUser and treats null as no such
	 * local user.
	 */
	Object getUser(String userName);

	/**
	 * Takes a separate userId and userName, as the two-string updateUser does.
	 */
	void createUser(String userId, String userName, String userPassword);

	void updateUser(String userId, String userName);

	/**
	 * This overload takes a whole user object instead of an id and a name.
	 */
	void updateUser(Object userObj);

	/**
	 * The LDAP restrictor passes the plain-text credential here right after it matches the LDAP
	 * hash.
	 */
	void setUserPassword(String userName, String userPassword);

	void deleteUser(String userName);

	String getUserCreationDate(String userName);

	boolean isUserPwdExpired(String userName);
	
	String getUserPwdUpdateDate(String userName);

	String getUserPwdExpireDate(String userName);

	/**
	 * The argument is a count of days.
	 */
	void setDefaultPwdExpireDate(int defaultDays);

	boolean isPasswordOK(String userName, String userPwd);

	String getUserCodedPassword(String userName);

	String getUserDisplayName(String userName);

	void setUserValid(String userName, boolean isValid);

	// 权限树维护服务
	void createAuthzNode(String newNodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String creatorName, String createDate, String updateDate,
			String nodeRemark);

	void updateAuthzNode(String nodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String updaterName, String updateDate, String nodeRemark);

	/**
	 * This overload and the later one with newNodeName take the node's current name first and its
	 * new name second.
	 */
	void updateAuthzNode(String nodeName, String newNodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String updaterName, String updateDate,	String nodeRemark);

	/**
	 * These overloads add two extension values, exts1 and exts2, to the create and update forms
	 * above.
	 */
	void createAuthzNode(String newNodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String creatorName, String createDate, String updateDate,
			String nodeRemark, String exts1, String exts2);

	void updateAuthzNode(String nodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String updaterName, String updateDate, String nodeRemark,
			String exts1, String exts2);

	void updateAuthzNode(String nodeName, String newNodeName, String nodeDisplayName, String parentNodeName,
			String nodeTypeName, String updaterName, String updateDate, String nodeRemark,
			String exts1, String exts2);

	String getAuthzNodeDisplayName(String nodeName);

	void deleteAuthzNode(String nodeName);

	int getAuthzNodeLevel(String nodeName);

	boolean isAuthzNodeExists(String nodeName);

	List getRecursiveSubNodes(String nodeName, int start, int limit);

	boolean hasSubNode(String nodeName);

	boolean isTopAuthzNode(String nodeName);

	/**
	 * Gives the total that getTopAuthzNodes pages over with start and limit.
	 */
	int getTopAuthzNodeCount();

	List getTopAuthzNodes(int start, int limit);

	String getParentAuthzNode(String nodeName);

	String getAuthzNodeNameByRole(String roleName);

	String[] getRoleAuthzNode(String nodeName);

	/**
	 * Gives the total that getSubAuthzNodes pages over for the same node.
	 */
	int getSubAuthzNodeCount(String nodeName);

	List getSubAuthzNodes(String nodeName, int start, int limit);

	int getAuthorizationCount(String roleName, String nodeName, String nodeTypeName);

	int getRoleAuthorizedAOInstanceCount(String roleName);

	List getRoleAuthorizedAOInstances(String roleName, String nodeName, int start, int limit);

	List getRoleTypeAuthorizedAOInstances(String roleName, String nodeName, int start, int limit);

	List getAuthorizedUserClasses(String projectName, String targetName);

	List getUserRoles(String userName, String appName);

	/**
	 * One overload narrows by application name; this one narrows by project name and is paged.
	 * getUserRoleCount takes only the user name.
	 */
	List getUserRoles(String userName, String projectName, int start, int limit);

	int getUserRoleCount(String userName);

	// 角色类型维护服务
	void createRoleType(String roleTypeName, String projectDisplayName, String filterClassName);

	void deleteRoleType(String roleTypeName);

	boolean isRoleTypeExists(String roleTypeName);

	boolean isProjectRoleType(String filterClassName, String roleTypeName);

	int getProjectRoleTypeCount(String projectName, String roleName, String filterClassName);

	List getProjectRoleTypes(String projectName, String roleName, String filterClassName, int start, int limit);

	List getProjectRoleTypesNotGranted(String projectName, String targetName);

	int getProjectRoleCount(String projectName, Filter filter);

	List getProjectRoles(String projectName, Filter filter, int start, int limit);
	
	List getProjectRolesNotGranted(String projectName, String targetName);
	
	/**
	 * The count is keyed by a filter class name, the list by a project name; both take a Filter
	 * passed as exclude.
	 */
	public int getProjectRecursiveRoleCount(String filterClassName, Filter exclude);
	public List getProjectRecursiveRoles(String projectName, Filter exclude, int start, int limit);


	void updateRoleTypeDisplayName(String roleName, String projectDisplayName);

	// 功能信息服务
	List getModules(String projectName, int start, int limit);

	List getProjectPagesNotGranted(String projectName, String roleName, String moduleName, boolean containQueryLevel);

	List getProjectPages(String projectName, String authzNodeName, String roleName, List authzNodes,
			boolean containQueryLevel);

	int getModuleCount(String moduleName);

	List getPages(String moduleName, String pageName, String pageType, String projectName, boolean containQueryLevel, int start, int limit);

	/**
	 * Takes the same filters as getPages, with type in place of pageType, so it gives the paging
	 * total.
	 */
	int getPageCount(String moduleName, String pageName, String type, String projectName, boolean containQueryLevel);

	boolean isPageAuthorizable(String pageName);

	boolean isElemAuthorizable(String nodeName);

	List getButtons(String superPageName, int start, int limit);

	int getButtonCount(String pageName);

	List getAllPages(String projectName);

	void addProjectAdmin(String adminName);

	void removeProjectAdmin(String adminName);

	List getProjectAdmins(int start, int limit);

	int getProjectAdminCount();

	boolean isProjectAdmin(String userName);

	boolean isSystemAdmin(String userName);

	List getProjectButtonsNotGranted(String projectName, Filter filter, boolean containQueryLevel);
	
	/**
	 * A second count and list pair, keyed by a filter class name and a search pattern instead of a
	 * project and a Filter.
	 */
	int getProjectRoleCount(String filterClassName, String searchPattern);

	List getProjectRoles(String filterClassName, String searchPattern,int start,int limit);

	String getRoleTypeOfRole(String roleName);

	String getRoleDisplayName(String roleName);

	String getRoleTypeDisplayName(String roleName);

	void clean(String baseAuthzNode);
	
	/**
	 * Maps a project name and login name to a role name.
	 */
	String getRoleName(String projectName, String loginName);
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//LDAP接口
	String getGroupDisplayName(String groupName);
	
}
