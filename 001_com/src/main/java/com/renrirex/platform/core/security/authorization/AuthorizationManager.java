/*
 * Records, removes and queries grants that link a subject (name and type) to an object (name and
 * type) through an operation. All storage goes through the DAO from SecurityFactory, using named
 * statements under "Authorization.". grant and revoke translate names such as USER or PAGE into
 * the stored codes in CORE_NAMES; grant also validates every field and inserts only when isGrant
 * finds no identical row. Each query method fills a fresh Authorization as its parameter, adds the
 * fixed type codes from injectTypeInfo and, for lists, the order keys from injectSortCondition,
 * then runs a list or count statement. Count statements go through queryForInt, which reads a
 * missing result as 0, and no state besides the constant map is kept between calls.
 */
package com.renrirex.platform.core.security.authorization;

import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;
import java.util.Map;

/**
 * <p>Title:授权管理实现类</p>
 *
 */

public class AuthorizationManager extends AuthorizationManagerBase implements com.renrirex.iplat4j.core.security.authorization.IAuthorizationManager {

	/** the types and operation that the checks of the 003 line (core/security/util/EFPermissionChecker) name, as the grants here keep them */
	private static final Map<String, String> CORE_NAMES = Map.of("USER", "TYP_ES00", "POST", "TYP_ES01", "PAGE", "TYP_PAGE", "BUTTON", "TYP_ELEM", "ACCESS", "OPT_ES00");

	public AuthorizationManager() {
	}
	
	/**
	 * Validates the five fields, maps them to stored codes, then inserts a row only if isGrant
	 * finds no matching one, so granting the same values twice leaves a single record.
	 */
	@Override
	public void grant(String subjectName, String subjectType, 
		String objectName, String objectType, String operation) {
		checkInput(subjectName, subjectType, objectName, objectType, operation);
		// Mapping runs after checkInput, so validation sees the caller's value (for example
		// "USER") while the duplicate check and the new row use the mapped code ("TYP_ES00"); a
		// value not in the map, say "TYP_CUST", passes through unchanged.
		subjectType = coreName(subjectType);
		objectType = coreName(objectType);
		operation = coreName(operation);
		// isGrant does no mapping of its own, so the already mapped values must be passed here for
		// the lookup to match the form in which rows are stored.
		if(!this.isGrant(subjectName, subjectType, objectName, objectType, operation)){
			Authorization authorization = new Authorization(); 
			authorization.setSubjectName(subjectName);
			authorization.setSubjectType(subjectType);
			authorization.setObjectName(objectName);
			authorization.setObjectType(objectType);
			authorization.setOperation(operation);
			SecurityFactory.getInstance().getDao().insert("Authorization.Insert", authorization);
		}
	}

	/**
	 * Returns null for null rather than looking it up, because maps built by Map.of reject a null
	 * key in getOrDefault.
	 */
	private static String coreName(String name) {
		return name == null ? null : CORE_NAMES.getOrDefault(name, name);
	}

	/**
	 * Runs the validator's name and type checks first, each with a label for its error, and only
	 * then the base-class pair checks on subject and object.
	 */
	private void checkInput(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		SecurityFactory.getInstance().getValidator().checkNameEx(subjectName,"授权主体标识");
		SecurityFactory.getInstance().getValidator().checkTypeEx(subjectType,"授权主体类型");
		SecurityFactory.getInstance().getValidator().checkNameEx(objectName,"授权客体标识");
		SecurityFactory.getInstance().getValidator().checkTypeEx(objectType,"授权客体类型");
		SecurityFactory.getInstance().getValidator().checkTypeEx(operation,"操作类型");
		this.checkInnerType(subjectName,subjectType);
		this.checkInnerType(objectName,objectType);
	}

	/**
	 * Runs only the base-class pair checks, not the name and type format checks that grant
	 * applies, then maps the three type fields before deleting.
	 */
	@Override
	public void revoke(String subjectName, String subjectType, 
		String objectName, String objectType, String operation) {
		checkInnerType(subjectName,subjectType);
		checkInnerType(objectName,objectType);
		this.revokeAuthorizations(subjectName, coreName(subjectType), objectName, coreName(objectType), coreName(operation));
	}

	/**
	 * Uses the values exactly as given, so a caller must pass stored codes such as "TYP_ES00"
	 * rather than "USER" to reach rows written by grant.
	 */
	@Override
	public void revokeAuthorizations(String subjectName, String subjectType, 
		String objectName, String objectType, String operation) {
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);
		SecurityFactory.getInstance().getDao().delete("Authorization.Delete", param);
	}

	/**
	 * No null checks or mapping here; offset and limit go straight to the DAO for paging.
	 */
	@Override
	public List getAuthorizations(String subjectName, String subjectType,
			String objectName, String objectType, String operation,
			int offset, int limit, SortCondition sort) {
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);
		injectSortCondition(sort, param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.Query", param, offset, limit);
	}

	/**
	 * Same filter as getAuthorizations but without sort keys, since a count has no order.
	 */
	@Override
	public int getAuthorizationCount(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);			
		return queryForInt("Authorization.Count", param);
	}

	/**
	 * Expects the statement to yield an Integer or nothing; no result counts as 0, while any other
	 * result type fails the cast.
	 */
	private int queryForInt(String sqlName, Object param){
		Object ret = SecurityFactory.getInstance().getDao().
			queryForObject(sqlName, param);
		if(ret==null) return 0;
		return ((Integer)ret).intValue();
	}
	
	@Override
	public boolean isGrant(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		// Any null field gives false without a query, so a partial filter can never count as a
		// grant.
		if(subjectName == null || subjectType == null
				|| objectName == null || objectType == null || operation == null)
			return false;
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);
		int ret = queryForInt("Authorization.IsGrant", param);
		// True only when the statement yields exactly 1; 0 or a missing result gives false.
		return ret==1;
	}
	
	/**
	 * Lists pages for one user, with the operation and object type fixed to the stored codes that
	 * CORE_NAMES gives for ACCESS and PAGE.
	 */
	public List<Map> getUserPage(String userName, int offset, int limit,Map parmas, SortCondition sort){
		if(userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation("OPT_ES00");
		param.setObjectType("TYP_PAGE");
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		// The caller's entries are copied last, so a key such as "OrderKey" in parmas replaces the
		// value that injectSortCondition set just above.
		for (Object key:parmas.keySet()) {
			param.put(key,parmas.get(key));
		}
		return SecurityFactory.getInstance().getDao().
		queryForList("Authorization.UserPage", param, offset, limit);
	}
	
	/*
	* 通过类型来查询用户的 自定义对象(对象组) 返回的是列表
	 */
	public List<Map> getUserPermissionsWithType(String userName, String type, String operation,
															  int offset, int limit,
															  SortCondition sort) {
		// Unlike the user and the operation, type is not checked, so a null type still reaches the
		// statement.
		if (userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation(operation);
		param.setObjectType(type);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.UserPermissionsByObject", param, offset, limit);
	}
	
	/**
	 * Same checks and parameters as getUserPermissionsWithType, but with no object type filter and
	 * the UserPermissions statement.
	 */
	@Override
	public List getUserPermissions(String userName, String operation,
			int offset, int limit, SortCondition sort) {
		if (userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation(operation);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.UserPermissions", param, offset, limit);
	}

	/**
	 * Count counterpart of getUserPermissions, built without sort keys.
	 */
	@Override
	public int getUserPermissionCount(String userName, String operation) {
		if (userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation(operation);
		injectTypeInfo(param);
		return queryForInt("Authorization.UserPermissionCount", param);
	}

	/**
	 * Filters from the object side: the resource name and type are set and the subject is left
	 * empty.
	 */
	@Override
	public List getResourcePermissions(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort) {
		if (resourceName == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
		if (resourceType == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setObjectName(resourceName);
		param.setObjectType(resourceType);
		param.setOperation(operation);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.ResourcePermissions", param, offset, limit);
	}

	/**
	 * Count counterpart of getResourcePermissions with the same three required arguments.
	 */
	@Override
	public int getResourcePermissionCount(String resourceName,
			String resourceType, String operation) {
		if (resourceName == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
		if (resourceType == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setObjectName(resourceName);
		param.setObjectType(resourceType);
		param.setOperation(operation);
		injectTypeInfo(param);
		return queryForInt("Authorization.ResourcePermissionCount", param);
	}

	/**
	 * Same parameters as getUserPermissions, run against the UserPermissionPaths statement.
	 */
	@Override
	public List getUserPermissionPaths(String userName, String operation,
			int offset, int limit, SortCondition sort) {
		if (userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation(operation);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.UserPermissionPaths", param, offset, limit);
	}

	/**
	 * Count counterpart of getUserPermissionPaths, built without sort keys.
	 */
	@Override
	public int getUserPermissionPathCount(String userName, String operation) {
		if (userName == null)
			throw SecurityFactory.getInstance().invalidArgs(userName, "用户标识");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(userName);
		param.setOperation(operation);
		injectTypeInfo(param);
		return queryForInt("Authorization.UserPermissionPathCount", param);
	}

	/**
	 * Same parameters as getResourcePermissions, run against the ResourcePermissionPaths
	 * statement.
	 */
	@Override
	public List getResourcePermissionPaths(String resourceName,
			String resourceType, String operation, int offset, int limit,
			SortCondition sort) {
		if (resourceName == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
		if (resourceType == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setObjectName(resourceName);
		param.setObjectType(resourceType);
		param.setOperation(operation);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.ResourcePermissionPaths", param, offset, limit);
	}

	/**
	 * Count counterpart of getResourcePermissionPaths, built without sort keys.
	 */
	@Override
	public int getResourcePermissionPathCount(String resourceName,
			String resourceType, String operation) {
		if (resourceName == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
		if (resourceType == null)
			throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setObjectName(resourceName);
		param.setObjectType(resourceType);
		param.setOperation(operation);
		injectTypeInfo(param);
		return queryForInt("Authorization.ResourcePermissionPathCount", param);
	}

	/**
	 * Requires all five fields, unlike the user and resource variants, and passes them unmapped to
	 * PermissionPaths.
	 */
	@Override
	public List getPermissionPaths(String subjectName, String subjectType,
			String objectName, String objectType, String operation, int offset,
			int limit, SortCondition sort) {
		if (subjectName == null)
			throw SecurityFactory.getInstance().invalidArgs(subjectName, "授权主体标识");
		if (subjectType == null)
			throw SecurityFactory.getInstance().invalidArgs(subjectType, "授权主体类型");
		if (objectName == null)
			throw SecurityFactory.getInstance().invalidArgs(objectName, "授权客体标识");
		if (objectType == null)
			throw SecurityFactory.getInstance().invalidArgs(objectType, "授权客体类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);
		injectTypeInfo(param);
		injectSortCondition(sort,param);
		return SecurityFactory.getInstance().getDao().
			queryForList("Authorization.PermissionPaths", param, offset, limit);
	}
	
	/**
	 * Every list statement receives both order keys: with no sort or an empty one both hold
	 * "NotSet"; otherwise they take the condition's key and value.
	 */
	private void injectSortCondition(SortCondition sort,Authorization param) {
		if(sort == null || sort.size() <= 0){
			param.put("OrderKey", "NotSet");
			param.put("OrderValue", "NotSet");
		}
		else{
			param.put("OrderKey", sort.getSortKey());
			param.put("OrderValue", sort.getSortValue());			
		}
	}

	/**
	 * Count counterpart of getPermissionPaths with the same five required fields.
	 */
	@Override
	public int getPermissionPathCount(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		if (subjectName == null)
			throw SecurityFactory.getInstance().invalidArgs(subjectName, "授权主体标识");
		if (subjectType == null)
			throw SecurityFactory.getInstance().invalidArgs(subjectType, "授权主体类型");
		if (objectName == null)
			throw SecurityFactory.getInstance().invalidArgs(objectName, "授权客体标识");
		if (objectType == null)
			throw SecurityFactory.getInstance().invalidArgs(objectType, "授权客体类型");
		if (operation == null)
			throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		param.setSubjectType(subjectType);
		param.setObjectName(objectName);
		param.setObjectType(objectType);
		param.setOperation(operation);
		injectTypeInfo(param);
		return queryForInt("Authorization.PermissionPathCount", param);
	}

	/**
	 * Adds the same three type codes to every query; the first two equal the USER and POST entries
	 * of CORE_NAMES, and the third has no entry there.
	 */
	private void injectTypeInfo(Authorization param) {
		param.put("UserTypeName", "TYP_ES00");
		param.put("UsersetTypeName", "TYP_ES01");
		param.put("ResourcesetTypeName", "TYP_ES02");
	}

	/**
	 * Unlike isGrant, maps the caller's names and adds the type codes before querying, and uses
	 * the HasPermission statement.
	 */
	@Override
	public boolean hasPermission(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		if(subjectName == null || subjectType == null
				|| objectName == null || objectType == null || operation == null)
			return false;
		Authorization param = new Authorization();
		param.setSubjectName(subjectName);
		// The null check above lets the map be read directly here instead of through coreName.
		param.setSubjectType(CORE_NAMES.getOrDefault(subjectType, subjectType));
		param.setObjectName(objectName);
		param.setObjectType(CORE_NAMES.getOrDefault(objectType, objectType));
		param.setOperation(CORE_NAMES.getOrDefault(operation, operation));
		injectTypeInfo(param);
		int ret = queryForInt("Authorization.HasPermission", param);
		// As in isGrant, only a result of exactly 1 means permitted.
		return ret==1;
	}

}
