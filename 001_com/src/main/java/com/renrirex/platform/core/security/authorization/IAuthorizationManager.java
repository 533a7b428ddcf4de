package com.renrirex.platform.core.security.authorization;

import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

/**
 * Contract for granting, revoking and querying authorizations between subjects (users, usersets)
 * and objects (resources, resourcesets). The short overloads are documented as fixed-type forms of
 * the five-key methods. In revoke-style calls a null objectName or null operation means all
 * objects or all operations.
 */
public interface IAuthorizationManager {

	/**
	 * 授权方法。
	 * <p>
	 * 用于对授权主体授权集进行授权。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 * 
	 */
	public void grant(String subjectName, String subjectType, String objectName,
			String objectType, String operation);

	/**
	 * 授权方法。
	 * <p>
	 * 用于对单独的用户进行授权。
	 * 
	 * @param userName
	 *            用户标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 * 
	 */
	public void grantUser(String userName, String objectName, String objectType,
			String operation);

	/**
	 * 授权方法。
	 * <p>
	 * 用于对单独的用户进行权限资源树授权。
	 * 
	 * @param userName
	 *            用户标识
	 * @param resourcesetName
	 *            资源树标识
	 * @param operation
	 *            操作类型
	 * 
	 */
	public void grantUser(String userName, String resourcesetName,
			String operation);

	/**
	 * 授权方法。
	 * <p>
	 * 用于对用户组进行授权。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 */
	public void grantUserset(String usersetName, String objectName,
			String objectType, String operation);

	/**
	 * 授权方法。
	 * <p>
	 * 用于对用户组进行权限树授权。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param resourcesetName
	 *            资源树标识
	 * @param operation
	 *            操作类型
	 */
	public void grantUserset(String usersetName, String resourcesetName,
			String operation);

	/**
	 * 取消授权方法。
	 * <p>
	 * 用于对单个授权主体授权集的某一授权单元或全部授权单元取消权限。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param objectName
	 *            授权客体标识，取消权限时，为null则对所有授权集的授权删除，否则只删除对此资源的授权
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型，取消权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revoke(String subjectName, String subjectType,
			String objectName, String objectType, String operation);

	/**
	 * 删除授权方法。
	 * <p>
	 * 用于删除对单个授权主体授权集的某一授权单元或全部授权单元。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param objectName
	 *            授权客体标识，删除权限时，为null则对所有授权集的授权删除，否则只删除对此资源的授权集的授权
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeAuthorizations(String subjectName, String subjectType,
			String objectName, String objectType, String operation);

	/**
	 * 用于对单独的用户删除授权。
	 * 
	 * @param userName
	 *            用户标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeUser(String userName, String objectName,
			String objectType, String operation);

	/**
	 * 用于对单独的用户删除权限树授权。
	 * 
	 * @param userName
	 *            用户标识
	 * @param resourcesetName
	 *            资源树标识
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeUser(String userName, String resourcesetName,
			String operation);

	/**
	 * 用于对用户组删除授权。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeUserset(String usersetName, String objectName,
			String objectType, String operation);

	/**
	 * 用于对用户组删除权限树授权。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param resourcesetName
	 *            资源树标识
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeUserset(String usersetName, String resourcesetName,
			String operation);

	/**
	 * 删除权限方法。
	 * <p>
	 * 用于对单个授权主体授权集的授权全部删除。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param operation
	 *            操作类型，取消权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeSubject(String subjectName, String subjectType,
			String operation);

	/**
	 * 删除权限方法。
	 * <p>
	 * 用于对单个授权客体授权集的授权全部删除。
	 * 
	 * @param objectName
	 *            授权客体标识，删除权限时，为null则对所有授权集的授权删除，否则只删除对此资源的授权集的授权
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型，删除权限时，为null则对所有操作类型的授权删除，否则只删除对此操作的授权
	 */
	public void revokeObject(String objectName, String objectType,
			String operation);

	/**
	 * 用于对单独的用户删除授权。
	 * 
	 * @param userName
	 *            用户标识
	 * @param operation
	 *            操作类型
	 */
	public void revokeUser(String userName, String operation);

	/**
	 * 用于对用户集删除授权。
	 * 
	 * @param usersetName
	 *            用户集标识
	 * @param operation
	 *            操作类型
	 */
	public void revokeUserset(String usersetName, String operation);

	/**
	 * 用于对资源集删除授权。
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */
	public void revokeResourceset(String resourcesetName, String operation);

	/**
	 * 取得多个授权集信息。
	 * 
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getAuthorizations(int offset, int limit, SortCondition sort);

	/**
	 * 取得多个授权集信息个数。
	 * 
	 * @return 授权集信息个数
	 */
	public int getAuthorizationCount();

	/**
	 * 取得某一授权主体授权的多个授权集信息。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getSubjectAuthorizations(String subjectName,
			String subjectType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 取得某一授权主体授权的授权集数。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param operation
	 *            操作类型
	 * @return 授权集数
	 */
	public int getSubjectAuthorizationCount(String subjectName,
			String subjectType, String operation);

	/**
	 * 取得对某一授权客体进行授权的多个授权集信息。
	 * 
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getObjectAuthorizations(String objectName, String objectType,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 取得对某一授权客体进行授权的授权集数。
	 * 
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 * @return 授权集数
	 */
	public int getObjectAuthorizationCount(String objectName,
			String objectType, String operation);

	/**
	 * 取得为某一用户授权的多个授权集信息。
	 * 
	 * @param userName
	 *            用户标识
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getUserAuthorizations(String userName, String operation,
			int offset, int limit, SortCondition sort);

	/**
	 * 取得为某一用户授权的授权集数。
	 * 
	 * @param userName
	 *            用户标识
	 * @param operation
	 *            操作类型
	 * @return 授权集数
	 */
	public int getUserAuthorizationCount(String userName, String operation);

	/**
	 * 取得为某一用户组授权的多个授权集信息。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getUsersetAuthorizations(String usersetName, String operation,
			int offset, int limit, SortCondition sort);

	/**
	 * 取得为某一用户组授权的授权集数。
	 * 
	 * @param usersetName
	 *            用户组标识
	 * @param operation
	 *            操作类型
	 * @return 授权集数
	 */
	public int getUsersetAuthorizationCount(String usersetName, String operation);

	/**
	 * 取得对于某一资源集授权的多个授权集信息。
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            每次返回的数量
	 * @return 授权集信息
	 */
	public List getResourcesetAuthorizations(String resourcesetName,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 取得对于某一资源集授权的授权集数。
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 * @return 授权集数
	 */
	public int getResourcesetAuthorizationCount(String resourcesetName,
			String operation);

	/**
	 * 取得是否授权，授权过返回true，否则返回false
	 * <p>
	 * 用于对单个授权主体、授权客体、操作类型的验证。
	 * 
	 * @param subjectName
	 *            授权主体标识
	 * @param subjectType
	 *            授权主体类型
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 */
	public boolean isGrant(String subjectName, String subjectType,
			String objectName, String objectType, String operation);

	/**
	 * 取得是否为单独的用户授权
	 * <p>
	 * 用于对单独的用户进行权限资源树的验证。
	 * 
	 * @param userName
	 *            用户标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 */
	public boolean isGrantUser(String userName, String objectName,
			String objectType, String operation);

	/**
	 * 取得是否为单独的用户授权权限树
	 * <p>
	 * 用于对单独的用户进行资源树授权的验证。
	 * 
	 * @param userName
	 *            用户标识
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */
	public boolean isGrantUser(String userName, String resourcesetName,
			String operation);

	/**
	 * 取得是否为用户组授权
	 * <p>
	 * 用于对用户组进行进行授权验证。
	 * 
	 * @param usersetName
	 *            用户集标识
	 * @param objectName
	 *            授权客体标识
	 * @param objectType
	 *            授权客体类型
	 * @param operation
	 *            操作类型
	 */
	public boolean isGrantUserset(String usersetName, String objectName,
			String objectType, String operation);

	/**
	 * 取得是否为用户组授权权限树
	 * <p>
	 * 用于对用户组进行进行资源树授权验证。
	 * 
	 * @param usersetName
	 *            用户集标识
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */

	public boolean isGrantUserset(String usersetName, String resourcesetName,
			String operation);

	/**
	 * 取得某一用户的所有实际可操作的权限信息
	 * <p>
	 * 不仅包括单独为此用户授权的资源集权限，
	 * 也包括为此用户所属的用户集授权的资源集权限。
	 * </p>
	 * 
	 * @param userName
	 *            用户标识
	 */
	public List getUserPermissions(String userName, String operation,
			int offset, int limit, SortCondition sort);

	/**
	 * 取得某一用户所有实际可操作的权限个数
	 * <p>
	 * 不仅包括单独为此用户授权的资源集权限，
	 * 也包括为此用户所属的用户集授权的资源集权限。
	 * </p>
	 * 
	 * @param userName
	 *            用户标识
	 */
	public int getUserPermissionCount(String userName, String operation);

	/**
	 * 取得对某一客体资源的所有用户的可操作的权限信息 <br>
	 * 其中包括单独的用户授权和用户组授权。
	 */
	public List getResourcePermissions(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 取得对某一客体资源的所有用户的可操作的权限信息个数 <br>
	 * 其中包括单独的用户授权和用户组授权。
	 */
	public int getResourcePermissionCount(String resourceName,
			String resourceType, String operation);

	/**
	 * 获取用户权限路径信息
	 */
	public List getPermissionPaths(String subjectName, String subjectType,
			String resourceName, String resourceType, String operation,
			int offset, int limit, SortCondition sort);

	/**
	 * 取得用户权限路径信息个数
	 */
	public int getPermissionPathCount(String subjectName, String subjectType,
			String resourceName, String resourceType, String operation);

	/**
	 * 取得用户权限的路径信息
	 */
	public List getUserPermissionPaths(String userName, String operation,
			int offset, int limit, SortCondition sort);

	/**
	 * 取得用户权限路径信息个数
	 */
	public int getUserPermissionPathCount(String userName, String operation);

	/**
	 * 取得对于某一资源的授权路径信息
	 */
	public List getResourcePermissionPaths(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 取得资源权限路径信息个数
	 */
	public int getResourcePermissionPathCount(String resourceName,
			String resourceType, String operation);

	/**
	 * 获取用户权限路径信息
	 */
	public List getPermissionPaths(String userName, String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 获取用户权限路径信息个数
	 */
	public int getPermissionPathCount(String userName, String resourceName,
			String resourceType, String operation);

	/**
	 * 验证某一主体对某一客体资源是否可操作
	 */
	public boolean hasPermission(String subjectName, String subjectType,
			String resourceName, String resourceType, String operation);

	/**
	 * 验证某一用户对某一客体资源是否可操作
	 */
	public boolean hasPermission(String userName, String resourceName,
			String resourceType, String operation);

}
