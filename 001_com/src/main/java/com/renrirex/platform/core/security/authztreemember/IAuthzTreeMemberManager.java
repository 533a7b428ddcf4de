/*
 * Contract for managing user membership in authorization tree nodes. It covers adding and removing
 * a membership with a type and position, paged and sorted listings in both directions (node to
 * users or members, user to nodes), and yes/no membership checks. The listing methods take a
 * Filter, offset, limit and SortCondition, which the shown implementation passes to its paged DAO
 * queries.
 */
package com.renrirex.platform.core.security.authztreemember;

import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.user.User;

import java.util.List;

public interface IAuthzTreeMemberManager {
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
	void AddOrgUser(String orgName, String userName, String type, String position);

	/**
	 * 删除组织机构用户
	 * 
	 * @param orgName
	 *            组织机构标识
	 * @param userName
	 *            指定用户的标识
	 */
	void RemoveOrgUser(String orgName, String userName);

	/**
	 * 搜索组织机构下的用户对象列表
	 */
	public List<User> GetOrgUsers(String orgName, Filter filter, int offset, int limit, SortCondition sort);

	/**
	 * 搜索组织机构下的成员对象列表
	 */
	public List<OrgMember> GetOrgMembers(String orgName, Filter filter, int offset, int limit, SortCondition sort);

	/**
	 * 递归搜索组织机构下的用户对象列表
	 */
	public List<User> GetOrgRecursiveUsers(String orgName, Filter filter, int offset, int limit, SortCondition sort);

	/**
	 * 搜索用户所在组织机构的列表
	 */
	public List<AuthorizationNode> GetUserOrgs(String userName, Filter filter, int offset, int limit,
			SortCondition sort);

	/**
	 * 判断用户是否在所属组织机构下存在
	 */
	public boolean isOrgUser(String orgName, String userName);

	/**
	 * 判断用户是否在所属组织机构递归下存在
	 */
	public boolean isOrgRecursiveUser(String orgName, String userName);

	/**
	 * True when the node has at least one direct member. The shown implementation returns false on
	 * invalid input or a query error.
	 */
	public boolean isOrgHasUsers(String orgName);
	
	/**
	 * True when the user is a member of any node, with the same false-on-error behaviour in the
	 * shown implementation.
	 */
	public boolean isUserBelongtoOrg(String userName);
}
