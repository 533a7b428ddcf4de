package com.renrirex.platform.core.security.dynamicauthorization;

import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

/**
 * <p>
 * Description: 动态授权管理接口
 * </p>
 */
public interface IDynamicAuthorizationManager {

	/**
	 * 将动态用户集授权给指定的资源集
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param resourcesetType
	 *            资源集类型
	 * @param operation
	 *            操作类型
	 */
	void grantDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName,
			String resourcesetType, String operation);

	/**
	 * 将动态用户集授权给指定的资源集
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */
	void grantDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName, String operation);

	/**
	 * 收回给予指定资源集的动态用户集授权
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param resourcesetType
	 *            资源集类型
	 * @param operation
	 *            操作类型
	 */
	void revokeDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName,
			String resourcesetType, String operation);

	/**
	 * 收回授权客体的动态用户集授权
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 */
	void revokeDynamicAuthorizations(String dynamicUsersetName,
			String dynamicUsersetType, String objectName, String objectType,
			String operation);

	/**
	 * 收回给予指定资源集的动态用户集授权
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */
	void revokeDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName, String operation);

	/**
	 * 收回动态用户集被授予的权限
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 */
	void revokeDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String operation);

	/**
	 * 收回指定类型的所有动态用户集被授予的权限
	 * 
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 */
	void revokeDynamicUserset(String dynamicUsersetType, String operation);

	/**
	 * 收回给予指定客体的所有动态用户集授权
	 * 
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 */
	void revokeObjectDynamicAuthorizations(String objectName,
			String objectType, String operation);

	/**
	 * 收回给予指定资源集的所有动态用户集授权
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 */
	void revokeResourcesetDynamicAuthorizations(String resourcesetName,
			String operation);

	/**
	 * 分页获取授予动态用户集的授权
	 * 
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getDynamicAuthorizations(int offset, int limit, SortCondition sort);

	/**
	 * 获取授予动态用户集的授权记录数
	 * 
	 * @return 动态授权记录数
	 */
	int getDynamicAuthorizationCount();

	/**
	 * 分页获取指定动态用户集被授予的权限列表
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getDynamicUsersetAuthorizations(String dynamicUsersetName,
			String dynamicUsersetType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 获取指定动态用户集被授予的权限个数
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @return 动态授权数量
	 */
	int getDynamicUsersetAuthorizationCount(String dynamicUsersetName,
			String dynamicUsersetType, String operation);

	/**
	 * 指定动态用户集类型，获取授予动态用户集的授权列表
	 * 
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getDynamicUsersetAuthorizations(String dynamicUsersetType,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 指定动态用户集类型，获取授予动态用户集的授权记录个数
	 * 
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @return 动态授权记录个数
	 */
	int getDynamicUsersetAuthorizationCount(String dynamicUsersetType,
			String operation);

	/**
	 * 分页获取授予指定客体的动态用户集授权列表
	 * 
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getObjectDynamicAuthorizations(String objectName, String objectType,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 获取授予指定客体的动态用户集授权个数
	 * 
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 * @return 动态授权个数
	 */
	int getObjectDynamicAuthorizationCount(String objectName,
			String objectType, String operation);

	/**
	 * 分页获取授予指定资源集的动态用户集授权列表
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getResourcesetDynamicAuthorizations(String resourcesetName,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 获取授予指定资源集的动态用户集授权个数
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 * @return 动态授权个数
	 */
	int getResourcesetDynamicAuthorizationCount(String resourcesetName,
			String operation);

	/**
	 * 分页获取指定动态用户集在权限域中章节的权限列表
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getDynamicUsersetPermissions(String dynamicUsersetName,
			String dynamicUsersetType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 获取指定动态用户集在权限域中章节的权限个数
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @return 权限个数
	 */
	int getDynamicUsersetPermissionCount(String dynamicUsersetName,
			String dynamicUsersetType, String operation);

	/**
	 * 分页获取指定动态用户集在权限域中的权限列表.
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getDynamicUsersetPermissionPaths(String dynamicUsersetName,
			String dynamicUsersetType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 指定动态用户集在权限域中的数据权限个数
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param operation
	 *            操作类型
	 * @return 数据权限条数
	 */
	int getDynamicUsersetPermissionPathCount(String dynamicUsersetName,
			String dynamicUsersetType, String operation);

	/**
	 * 分页获取指定资源在权限域中章节的动态权限列表.
	 * 
	 * @param resourceName
	 *            资源标识
	 * @param resourceType
	 *            资源类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getResourceDynamicPermissions(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 指定资源在权限域中章节的动态权限个数.
	 * 
	 * @param resourceName
	 *            资源标识
	 * @param resourceType
	 *            资源类型
	 * @param operation
	 *            操作类型
	 * @return 动态权限条数
	 */
	int getResourceDynamicPermissionCount(String resourceName,
			String resourceType, String operation);

	/**
	 * 分页获取指定资源在权限域中的动态权限列表.
	 * 
	 * @param resourceName
	 *            资源标识
	 * @param resourceType
	 *            资源类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 动态授权列表
	 */
	List getResourceDynamicPermissionPaths(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort);

	/**
	 * 指定资源在权限域中的动态权限个数.
	 * 
	 * @param resourceName
	 *            资源标识
	 * @param resourceType
	 *            资源类型
	 * @param operation
	 *            操作类型
	 * @return 动态权限条数
	 */
	int getResourceDynamicPermissionPathCount(String resourceName,
			String resourceType, String operation);

	/**
	 * 分页获取指定动态用户集基于指定客体的权限列表
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            最大记录数
	 * @param sort
	 *            排序条件
	 * @return 权限列表
	 */
	List getDynamicPermissionPaths(String dynamicUsersetName,
			String dynamicUsersetType, String objectName, String objectType,
			String operation, int offset, int limit, SortCondition sort);

	/**
	 * 指定动态用户集基于指定客体的权限条数
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 * @return 权限条数
	 */
	int getDynamicPermissionPathCount(String dynamicUsersetName,
			String dynamicUsersetType, String objectName, String objectType,
			String operation);

	/**
	 * 是否已将动态用户集授权给指定的资源集
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param resourcesetType
	 *            资源集类型
	 * @param operation
	 *            操作类型
	 * @return 如果将动态用户集授权给指定的资源集，返回true，否则返回false
	 */
	boolean isDynamicGrant(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName,
			String resourcesetType, String operation);

	/**
	 * 是否已将动态用户集授权给指定的资源集
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集名称
	 * @param operation
	 *            操作类型
	 * @return 如果将动态用户集授权给指定的资源集，返回true，否则返回false
	 */
	boolean isDynamicGrant(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName, String operation);

	/**
	 * 指定动态用户集是否对指定的资源集具有指定的操作权限
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param resourcesetType
	 *            资源集类型
	 * @param operation
	 *            操作类型
	 * @return 如果有指定的操作权限返回true，否则返回false
	 */
	boolean dynamicUsersetHasPermission(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName,
			String resourcesetType, String operation);

	/**
	 * 指定动态用户集是否对指定的资源集具有指定的操作权限
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 * @param resourcesetName
	 *            资源集标识
	 * @param operation
	 *            操作类型
	 * @return 如果有指定的操作权限返回true，否则返回false
	 */
	boolean dynamicUsersetHasPermission(String dynamicUsersetName,
			String dynamicUsersetType, String resourcesetName, String operation);

	/**
	 * 指定用户是否对指定客体具有指定的动态权限
	 * 
	 * @param userName
	 *            用户标识
	 * @param objectName
	 *            客体标识
	 * @param objectType
	 *            客体类型
	 * @param operation
	 *            操作类型
	 * @return 如果有指定的动态操作权限返回true，否则返回false
	 */
	boolean userHasDynamicPermission(String userName, String objectName,
			String objectType, String operation);

	/**
	 * 指定用户是否对指定的资源具有指定的动态权限
	 * 
	 * @param userName
	 *            用户标识
	 * @param resourceName
	 *            资源标识
	 * @param operation
	 *            操作类型
	 * @return 如果有指定的动态操作权限返回true，否则返回false
	 */
	boolean userHasDynamicPermission(String userName, String resourceName,
			String operation);
}
