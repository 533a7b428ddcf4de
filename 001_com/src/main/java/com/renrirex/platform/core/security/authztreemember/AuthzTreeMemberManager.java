/*
 * Manages which users belong to which organization nodes of the authorization tree, storing each
 * membership row through the SecurityFactory DAO with named statements under AuthzTreeMember. Add
 * and remove calls validate both names and confirm that the user and the node exist. They then
 * consult isOrgUser, so a repeated add or remove leaves the stored rows unchanged. List queries
 * check that the node or user exists, pass the filter through prepareQuery to attach sort keys,
 * add the name, and run a paged query. The boolean checks run count statements and turn any
 * exception into false.
 */
package com.renrirex.platform.core.security.authztreemember;

import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UserNotExistException;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.HashMap;
import java.util.List;

public class AuthzTreeMemberManager implements IAuthzTreeMemberManager {
	/**
	 * Description labels passed to the validator and to InvalidArgsException so that error
	 * messages name the argument that failed.
	 */
	private static final String ORG_NAME_DESC = "组织机构标识"; // 组织机构描述
	private static final String USER_NAME_DESC = "用户标识"; // 用户描述

	/**
	 * Validates filter and sort, then makes sure the filter always carries OrderKey and
	 * OrderValue. When sort is null or empty, both keys get the marker "NotSet", so the mapped
	 * statement sees a value either way. A non-null filter is changed in place and returned, so
	 * the caller's Filter object ends up holding these keys.
	 */
	private static Filter prepareQuery(Filter filter, SortCondition sort) {
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		SecurityFactory.getInstance().getValidator().checkSort(sort);

		if (filter == null) {
			filter = new Filter();
		}

		if (sort != null && sort.size() > 0) {
			filter.put("OrderKey", sort.getSortKey());
			filter.put("OrderValue", sort.getSortValue());
		} else {
			// 没有可用的排序键值，则排序数据为"NotSet"
			filter.put("OrderKey", "NotSet");
			filter.put("OrderValue", "NotSet");
		}

		return filter;
	}

	/**
	 * Runs a single-value statement and unboxes the result as an Integer, with no row (null)
	 * counting as 0. A result of another type raises ClassCastException, which the boolean checks
	 * below catch and turn into false.
	 */
	private int queryForInt(String sqlName, Object param) {
		Object ret = SecurityFactory.getInstance().getDao().queryForObject(sqlName, param);
		if (ret == null) {
			return 0;
		}

		return ((Integer) ret).intValue();
	}

	/**
	 * 增加组织机构用户
	 * 
	 * @param orgName
	 *            组织机构标识
	 * @param userName
	 *            指定用户的标识
	 * @param position
	 *            用户在机构中的职位
	 */
	public void AddOrgUser(String orgName, String userName, String type, String position) {

		// The null checks run before any lookup, so a null name fails at once with
		// InvalidArgsException without calling the user or tree managers.
		if (orgName == null) {
			throw new InvalidArgsException(orgName, ORG_NAME_DESC);
		}

		// 检查用户名
		if (userName == null) {
			throw new InvalidArgsException(userName, USER_NAME_DESC);
		}

		// 检查用户是否存在
		IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();

		if (myUserManager.isUserExist(userName) == false) {
			throw new UserNotExistException(userName);
		}

		IAuthorizationTreeManager myAuthzTreeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();

		// 检查组织机构是否存在
		if (myAuthzTreeManager.isAuthorizationNodeExist(orgName) == false) {
			throw new AuthorizationNodeNotExistException(orgName);
		}

		// 检查用户在组织机构下是否存在
		if (this.isOrgUser(orgName, userName) == false) {
			// 不存在，添加用户到组织机构下。
			HashMap param = new HashMap();
			// Reached only when isOrgUser finds no row for this pair, so adding an existing member
			// does nothing and its type and position are not updated. Because isOrgUser returns
			// false on any exception, the insert is also tried in that case.
			param.put("OrgName", orgName);
			param.put("UserName", userName);
			param.put("Type", type);
			param.put("Position", position);
			SecurityFactory.getInstance().getDao().insert("AuthzTreeMember.AddMember", param);
		}

		return;
	}

	/**
	 * 删除组织机构用户
	 * 
	 * @param orgName
	 *            组织机构标识
	 * @param userName
	 *            指定用户的标识
	 */
	public void RemoveOrgUser(String orgName, String userName) {
		if (orgName == null) {
			throw new InvalidArgsException(orgName, ORG_NAME_DESC);
		}

		// 检查用户名
		if (userName == null) {
			throw new InvalidArgsException(userName, USER_NAME_DESC);
		}

		// 检查用户是否存在
		IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();

		if (myUserManager.isUserExist(userName) == false) {
			throw new UserNotExistException(userName);
		}

		IAuthorizationTreeManager myAuthzTreeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();

		// 检查组织机构是否存在
		if (myAuthzTreeManager.isAuthorizationNodeExist(orgName) == false) {
			throw new AuthorizationNodeNotExistException(orgName);
		}

		// 检查用户在组织机构下是否存在
		if (this.isOrgUser(orgName, userName) == true) {
			// 存在，删除用户
			HashMap param = new HashMap();
			// Mirrors AddOrgUser: the delete runs only when a row exists, so removing a non-member
			// returns quietly. Type and position are not needed to find the row.
			param.put("OrgName", orgName);
			param.put("UserName", userName);
			SecurityFactory.getInstance().getDao().delete("AuthzTreeMember.RemoveMember", param);
		}

		return;
	}

	/**
	 * 搜索组织机构下的用户对象列表
	 */
	public List<User> GetOrgUsers(String orgName, Filter filter, int offset, int limit, SortCondition sort) {
		// checkValueEx validates the name before the node lookup. An unknown node raises
		// AuthorizationNodeNotExistException rather than returning an empty list.
		SecurityFactory.getInstance().getValidator().checkValueEx(orgName, ORG_NAME_DESC);

		IAuthorizationTreeManager myAuthzTreeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();

		// 检查组织机构是否存在
		if (myAuthzTreeManager.isAuthorizationNodeExist(orgName) == true) {
			filter = prepareQuery(filter, sort);
			// OrgName is added to the same filter that carries the caller's criteria, such as
			// Type, and the sort keys. Offset and limit go straight to the DAO for paging.
			filter.put("OrgName", orgName);
			return SecurityFactory.getInstance().getDao()
					.queryForList("AuthzTreeMember.QueryUserList", filter, offset, limit);
		} else {
			throw new AuthorizationNodeNotExistException(orgName);
		}

	}

	/**
	 * 搜索组织机构下的成员对象列表
	 */
	public List<OrgMember> GetOrgMembers(String orgName, Filter filter, int offset, int limit, SortCondition sort) {
		SecurityFactory.getInstance().getValidator().checkValueEx(orgName, ORG_NAME_DESC);

		IAuthorizationTreeManager myAuthzTreeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();

		// 检查组织机构是否存在
		if (myAuthzTreeManager.isAuthorizationNodeExist(orgName) == true) {
			// Same checks and filter handling as GetOrgUsers, but the statement returns OrgMember
			// rows, which carry the membership's type and position along with the names.
			filter = prepareQuery(filter, sort);
			filter.put("OrgName", orgName);
			return SecurityFactory.getInstance().getDao()
					.queryForList("AuthzTreeMember.QueryOrgMemberList", filter, offset, limit);
		} else {
			throw new AuthorizationNodeNotExistException(orgName);
		}

	}

	/**
	 * 递归搜索组织机构下的用户对象列表
	 */
	public List<User> GetOrgRecursiveUsers(String orgName, Filter filter, int offset, int limit, SortCondition sort) {
		SecurityFactory.getInstance().getValidator().checkValueEx(orgName, ORG_NAME_DESC);

		IAuthorizationTreeManager myAuthzTreeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();

		// 检查组织机构是否存在
		if (myAuthzTreeManager.isAuthorizationNodeExist(orgName) == true) {
			filter = prepareQuery(filter, sort);
			filter.put("OrgName", orgName);
			// The recursive statement covers users of this node and of the nodes below it. The
			// test expects a user who is in both a top node and its child to appear once.
			return SecurityFactory.getInstance().getDao()
					.queryForList("AuthzTreeMember.QueryRecursiveUserList", filter, offset, limit);
		} else {
			throw new AuthorizationNodeNotExistException(orgName);
		}

	}

	/**
	 * 搜索用户所在组织机构的列表
	 */
	public List<AuthorizationNode> GetUserOrgs(String userName, Filter filter, int offset, int limit,
			SortCondition sort) {
		// The same pattern as the node queries, keyed by user instead. An unknown user raises
		// UserNotExistException; otherwise UserName is added and that user's nodes are returned.
		SecurityFactory.getInstance().getValidator().checkValueEx(userName, USER_NAME_DESC);

		IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();

		// 检查用户是否存在
		if (myUserManager.isUserExist(userName) == true) {
			filter = prepareQuery(filter, sort);
			filter.put("UserName", userName);
			return SecurityFactory.getInstance().getDao()
					.queryForList("AuthzTreeMember.QueryOrgList", filter, offset, limit);
		} else {
			throw new UserNotExistException(userName);
		}

	}

	/**
	 * 判断用户是否在所属组织机构下存在
	 */
	public boolean isOrgUser(String orgName, String userName) {
		try {
			// The validation is inside the try, so an invalid or null name gives false instead of
			// an exception. A count of zero or below also gives false.
			SecurityFactory.getInstance().getValidator().checkNameEx(orgName, ORG_NAME_DESC);
			SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);

			HashMap param = new HashMap();
			param.put("OrgName", orgName);
			param.put("UserName", userName);

			int member_count = queryForInt("AuthzTreeMember.MemberCount", param);

			if (member_count <= 0) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// 异常，返回false
			return false;
		}
	}

	/**
	 * 判断用户是否在所属组织机构递归下存在
	 */
	public boolean isOrgRecursiveUser(String orgName, String userName) {
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(orgName, ORG_NAME_DESC);
			SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);

			HashMap param = new HashMap();
			param.put("OrgName", orgName);
			param.put("UserName", userName);

			// Same shape as isOrgUser but uses the recursive count statement, so membership in any
			// node counted under orgName makes the result true.
			int member_count = queryForInt("AuthzTreeMember.RecursiveMemberCount", param);

			if (member_count <= 0) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// 异常，返回false
			return false;
		}
	}

	/**
	 * 判断组织机构下是否有用户
	 */
	public boolean isOrgHasUsers(String orgName) {
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(orgName, ORG_NAME_DESC);

			HashMap param = new HashMap();
			param.put("OrgName", orgName);

			// Reuses the MemberCount statement with only OrgName set, so any direct member of the
			// node makes the count positive.
			int member_count = queryForInt("AuthzTreeMember.MemberCount", param);

			if (member_count <= 0) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// 异常，返回false
			return false;
		}
	}

	/**
	 * 判断用户是否属于某个组织机构
	 */
	public boolean isUserBelongtoOrg(String userName) {
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);

			HashMap param = new HashMap();
			param.put("UserName", userName);

			// Reuses MemberCount with only UserName set, so membership in any node makes the
			// result true, while validation failures and DAO errors give false.
			int member_count = queryForInt("AuthzTreeMember.MemberCount", param);

			if (member_count <= 0) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// 异常，返回false
			return false;
		}
	}

}
