/*
 * Manages a tree of authorization nodes and the roles and role types attached to them. Node rows
 * are stored through named DAO statements from SecurityFactory, while role and role type records
 * are handed to the userset manager. Nodes are linked only by a parent name, and the empty string
 * marks a top node, so finding a node's ancestors means fetching parents one query at a time. Most
 * public methods reject a null name and confirm the node exists before they query, and list
 * methods pass through prepareQuery so order keys are set. A role is a userset of type "Role",
 * nested under a "Roletype" userset and tied to a node by a separate association row; deleting a
 * node removes its roles and then its children.
 */
package com.renrirex.platform.core.security.authorizationtree;

import com.renrirex.platform.core.security.base.AuthorizationNodeAlreadyExistException;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.ParentAuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.RoleAlreadyExistException;
import com.renrirex.platform.core.security.base.RoleNameUsedByGroupException;
import com.renrirex.platform.core.security.base.RoleNameUsedByOtherUsersetException;
import com.renrirex.platform.core.security.base.RoleNameUsedByRoleTypeException;
import com.renrirex.platform.core.security.base.RoleNotExistException;
import com.renrirex.platform.core.security.base.RoleTypeAlreadyExistException;
import com.renrirex.platform.core.security.base.RoleTypeNameUsedByGroupException;
import com.renrirex.platform.core.security.base.RoleTypeNameUsedByOtherUsersetException;
import com.renrirex.platform.core.security.base.RoleTypeNameUsedByRoleException;
import com.renrirex.platform.core.security.base.RoleTypeNotExistException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.TypeNotMatchException;
import com.renrirex.platform.core.security.base.UsersetNotExistException;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;
import com.renrirex.platform.core.security.userset.UsersetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：授权管理树的操作类
 */
public class AuthorizationTreeManager implements IAuthorizationTreeManager
{
	/**
	 * Human-readable labels for node fields, passed to the validator and to the argument
	 * exceptions so error messages name the field concerned; they are never stored or compared as
	 * data.
	 */
	public static final String PARENT_AUTHZ_NODE_NAME_DESC = "父授权节点标识";
	public static final String AUTHZ_NODE_NAME_DESC = "授权节点标识";
	public static final String AUTHZ_NODE_DISPLAY_NAME_DESC = "授权节点显示名";
	public static final String AUTHZ_NODE_DESC_DESC = "授权节点描述";
	public static final String AUTHZ_NODE_INDEX_DESC = "授权节点排序索引";
	public static final String AUTHZ_NODE_ATTRIBUTE_DESC = "授权节点属性";
	public static final String AUTHZ_NODE_PROPERTY_DESC = "授权节点性质";
	public static final String AUTHZ_NODE_EXT1_DESC = "授权节点扩展属性1";
	public static final String AUTHZ_NODE_EXT2_DESC = "授权节点扩展属性2";
	public static final String AUTHZ_NODE_EXT3_DESC = "授权节点扩展属性3";
	public static final String AUTHZ_NODE_DESC = "授权节点";

	/**
	 * Labels for role and role type arguments; the TYPE_ entries are the expected-type names given
	 * to TypeNotMatchException, while the stored type values are the literals "Role" and
	 * "Roletype" used further down.
	 */
	public static final String TYPE_ROLE_TYPE_DESC = "角色类型";
	public static final String TYPE_ROLE_DESC = "角色";
	public static final String ROLE_TYPE_NAME_DESC = "角色类型标识";
	public static final String ROLE_NAME_DESC = "角色标识";

	/**
	 * 校验授权节点
	 * 
	 * @param authorizationNode
	 */
	private void checkInput(AuthorizationNode authorizationNode)
	{
		// The identifier is checked only on creation paths; checkUpdateInput covers the remaining
		// fields, so updateAuthorizationNode can reuse it without passing the name through
		// checkNameEx.
		SecurityFactory.getInstance().getValidator().checkNameEx(
				authorizationNode.getName(), AUTHZ_NODE_NAME_DESC);
		checkUpdateInput(authorizationNode);
	}

	/**
	 * 校验可修改授权节点Ok校验
	 * 
	 * @param authorizationNode
	 */
	private void checkUpdateInput(AuthorizationNode authorizationNode)
	{
		// The display name follows the same name rule as the identifier, the index has its own
		// rule, and desc, attribute, property and the three extension fields all follow the
		// description rule.
		SecurityFactory.getInstance().getValidator().checkNameEx(
				authorizationNode.getDisplayName(), AUTHZ_NODE_DISPLAY_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getDesc(), AUTHZ_NODE_DESC_DESC);
		SecurityFactory.getInstance().getValidator().checkIndexEx(
				authorizationNode.getIndex(), AUTHZ_NODE_INDEX_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getAttribute(), AUTHZ_NODE_ATTRIBUTE_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getProperty(), AUTHZ_NODE_PROPERTY_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getExt1(), AUTHZ_NODE_EXT1_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getExt2(), AUTHZ_NODE_EXT2_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(
				authorizationNode.getExt3(), AUTHZ_NODE_EXT3_DESC);
	}

	/**
	 * 校验输入授权节点Ok校验
	 * 
	 * @param name
	 * @param displayName
	 * @param desc
	 */
	private void checkInput(String name, String displayName, String desc)
	{
		// Same split as the node-based overload, for the creation path that takes only name,
		// display name and description.
		SecurityFactory.getInstance().getValidator().checkNameEx(name,
				AUTHZ_NODE_NAME_DESC);
		checkUpdateInput(displayName, desc);
	}

	/**
	 * 校验可修改的授权节点
	 * 
	 * @param displayName
	 * @param desc
	 */
	private void checkUpdateInput(String displayName, String desc)
	{
		SecurityFactory.getInstance().getValidator().checkNameEx(displayName,
				AUTHZ_NODE_DISPLAY_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(desc,
				AUTHZ_NODE_DESC_DESC);
	}

	/**
	 * 创建授权节点
	 * 
	 * @param parentName
	 * @param authorizationNode
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private AuthorizationNode create(String parentName,
			AuthorizationNode authorizationNode)
	{
		// Validation runs before the existence check, so a malformed name goes to the validator
		// rather than being reported as a duplicate. The parent name is written onto the caller's
		// own node object, and after the insert the node is read back, so the returned object
		// comes from the store rather than being the argument.
		checkInput(authorizationNode);
		if (!isAuthorizationNodeExist(authorizationNode.getName()))
		{
			authorizationNode.setParentName(parentName);
			SecurityFactory.getInstance().getDao().insert(
					"AuthorizationNode.Insert", authorizationNode);
			return getAuthorizationNode(authorizationNode.getName());
		}
		else
		{
			throw new AuthorizationNodeAlreadyExistException(authorizationNode
					.getName());
		}
	}

	/**
	 * 创建授权节点
	 * 
	 * @param parentName
	 * @param name
	 * @param displayName
	 * @param desc
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private AuthorizationNode create(String parentName, String name,
			String displayName, String desc)
	{
		checkInput(name, displayName, desc);
		if (!isAuthorizationNodeExist(name))
		{
			// Only name, display name, description, index 0 and parent are set here; none of the
			// attribute, property or extension setters are called.
			AuthorizationNode param = new AuthorizationNode(name);
			param.setDisplayName(displayName);
			param.setDesc(desc);
			param.setIndex(0);
			param.setParentName(parentName);
			SecurityFactory.getInstance().getDao().insert(
					"AuthorizationNode.Insert", param);
			return getAuthorizationNode(name);
		}
		else
		{
			throw new AuthorizationNodeAlreadyExistException(name);
		}
	}

	/**
	 * 修饰查询标准
	 * 
	 * @param filter 查询标准
	 * @param sort 排序条件
	 * @return 返回的查询标准
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	private static Filter prepareQuery(Filter filter, SortCondition sort)
	{
		// Both arguments are validated as passed, so a null filter or sort reaches the validator
		// before a null filter is replaced by a new one.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		SecurityFactory.getInstance().getValidator().checkSort(sort);

		if (filter == null)
		{
			filter = new Filter();
		}
		// When the caller supplies a filter, the order keys are written into that same object, so
		// reusing one filter across calls carries OrderKey and OrderValue along with it.
		if (sort != null && sort.size() > 0)
		{
			filter.put("OrderKey", sort.getSortKey());
			filter.put("OrderValue", sort.getSortValue());
		}
		else
		{
			// NotSet fills both keys when the sort is null or empty, so the statement always
			// receives them; for example a null filter with a null sort yields a new filter
			// holding only OrderKey=NotSet and OrderValue=NotSet.
			filter.put("OrderKey", "NotSet");
			filter.put("OrderValue", "NotSet");
		}
		return filter;
	}

	/**
	 * 返回查询的整型值
	 * 
	 * @param sqlName
	 * @param param
	 * @return
	 */
	private int queryForInt(String sqlName, Object param)
	{
		// A null result counts as 0; any other result is cast to Integer, so the statement must
		// return an integer value.
		Object ret = SecurityFactory.getInstance().getDao().queryForObject(
				sqlName, param);
		if (ret == null)
		{
			return 0;
		}
		else
		{
			return ((Integer) ret).intValue();
		}
	}

	public AuthorizationNode createAuthorizationNode(String parentName,
			AuthorizationNode node)
	{
		// A null parent is rejected here, and top nodes, whose parent is the empty string, are
		// made through createTopAuthorizationNode instead; the parent must already exist before
		// create validates and inserts the child.
		if (parentName == null)
		{
			throw new InvalidArgsException(parentName, PARENT_AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(parentName))
		{
			throw new AuthorizationNodeNotExistException(parentName);
		}
		return create(parentName, node);
	}

	public AuthorizationNode createAuthorizationNode(String parentName,
			String name, String displayName, String desc)
	{
		if (parentName == null)
		{
			throw new InvalidArgsException(parentName, PARENT_AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(parentName))
		{
			throw new AuthorizationNodeNotExistException(parentName);
		}
		return create(parentName, name, displayName, desc);
	}

	public AuthorizationNode createTopAuthorizationNode(AuthorizationNode node)
	{
		// The empty parent name is the marker that isTopAuthorizationNode and the top-node queries
		// look for.
		return create("", node);
	}

	public AuthorizationNode createTopAuthorizationNode(String name,
			String displayName, String desc)
	{
		return create("", name, displayName, desc);
	}

	public void deleteAuthorizationNode(String authznodeName)
	{

		// Deletion cascades: first each role attached directly to this node (its association row
		// and userset), then each direct child recursively, and only then this node's row. Both
		// lists use offset 0 and limit -1, so every entry is returned at once.
		if (authznodeName == null)
		{
			throw new InvalidArgsException(authznodeName, AUTHZ_NODE_NAME_DESC);
		}
		if (isAuthorizationNodeExist(authznodeName))
		{
			List roles = getAuthorizationNodeRoles(authznodeName, null, 0, -1,
					null);
			int n = roles.size();
			for (int i = 0; i < n; i++)
			{
				Userset role = (Userset) roles.get(i);
				deleteRole(role.getName());
			}

			// Each recursive call repeats the roles, children, row order for its own subtree; for
			// A > B > C the removals run A's roles, B's roles, C's roles, row C, row B, row A.
			List authznodes = getSubAuthorizationNodes(authznodeName, null, 0,
					-1, null);
			int n1 = authznodes.size();
			for (int i = 0; i < n1; i++)
			{
				AuthorizationNode authznode = (AuthorizationNode) authznodes
						.get(i);
				deleteAuthorizationNode(authznode.getName());
			}

			// Only the name is set on the delete parameter, so the node row is deleted by name.
			AuthorizationNode param = new AuthorizationNode(authznodeName);
			SecurityFactory.getInstance().getDao().delete(
					"AuthorizationNode.Delete", param);
		}
		else
		{
			throw new AuthorizationNodeNotExistException(authznodeName);
		}
	}

	public AuthorizationNode getAuthorizationNode(String name)
	{
		// Unlike isAuthorizationNodeExist, this throws AuthorizationNodeNotExistException when no
		// row is found instead of returning null.
		SecurityFactory.getInstance().getValidator().checkValueEx(name,
				AUTHZ_NODE_NAME_DESC);
		AuthorizationNode param = new AuthorizationNode(name);
		AuthorizationNode authznode = (AuthorizationNode) SecurityFactory
				.getInstance().getDao().queryForObject(
						"AuthorizationNode.Query", param);
		if (authznode != null)
		{
			// A stored null parent is normalised to the empty string so callers can test for top
			// nodes with equals(""); isTopAuthorizationNode relies on this.
			if (authznode.getParentName() == null)
			{
				authznode.setParentName("");
			}
			return authznode;
		}
		else
		{
			throw new AuthorizationNodeNotExistException(name);
		}
	}

	public int getAuthorizationNodeCount(Filter filter)
	{
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		// Count queries skip prepareQuery, so no OrderKey or OrderValue entries are added; the
		// filter, possibly null, goes to the statement unchanged.
		return queryForInt("AuthorizationNode.QueryAuthznodeCount", filter);
	}

	public int getAuthorizationNodeDepth(String name)
	{
		// Depth counts ancestors only: a top node has depth 0, and a node two levels below a top
		// node has depth 2.
		List path = getAuthorizationNodePath(name);
		return path.size();
	}

	public List getAuthorizationNodePath(String name)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Walks upward one parent at a time, adding each ancestor, so the list starts with the
		// direct parent and ends with the top node and never holds the starting node. For top node
		// A, child B and grandchild C, the path of C is [B, A]. Each step runs several existence
		// and lookup queries, so cost grows with depth.
		List path = new ArrayList();
		String authznodeName = name;
		while (!isTopAuthorizationNode(authznodeName))
		{
			AuthorizationNode parentNode = getParentAuthorizationNode(authznodeName);
			path.add(parentNode);
			authznodeName = parentNode.getName();
		}
		return path;
	}

	/**
	 * 返回递归的授权节点角色数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizationNodeRecursiveRoleCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// The caller's filter is validated before a null one is replaced. The node name and the
		// Role type are then written into it, replacing any values the caller set under those
		// keys.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);

		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return queryForInt("AuthorizationNode.QueryRecursiveAuthznodeRoleCount",
				filter);
	}

	/**
	 * 返回递归的授权节点角色列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodeRecursiveRoles(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// prepareQuery validates and adds the order keys first, and the node name and type are
		// written after it, so they always take the caller's filter values' place; offset and
		// limit go to the DAO as given.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryRecursiveAuthznodeRolesList", filter,
				offset, limit);

	}

	/**
	 * 返回递归授权节点用户数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return 用户数量
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizationNodeRecursiveUserCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// User counts add only the node name, with no UsersetType key, unlike the role counts.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		return queryForInt("AuthorizationNode.QueryAuthznodeRecursiveUserCount",
				filter);
	}

	/**
	 * 返回递归授权节点用户列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询条件
	 * @param offset 记录偏移量
	 * @param limit 记录最大量
	 * @param sort 排序条件
	 * @return 返回的用户列表
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodeRecursiveUsers(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryAuthznodeRecursiveUsersList", filter,
				offset, limit);
	}

	/**
	 * 返回当前和递归的授权节点角色列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodeAndRecursiveRoles(String name,
			Filter filter, int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Differs from getAuthorizationNodeRecursiveRoles only in the statement name; the same
		// keys are set in the same order.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryCurrentAndRecursiveAuthznodeRolesList",
				filter, offset, limit);

	}

	/**
	 * 返回当前和递归的授权节点角色数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return 角色数量
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizationNodeAndRecursiveRoleCount(String name,
			Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Same key handling as getAuthorizationNodeRecursiveRoleCount, with its own statement
		// name.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return queryForInt(
				"AuthorizationNode.QueryCurrentAndRecursiveAuthznodeRoleCount",
				filter);
	}

	/**
	 * 返回授权节点角色数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizationNodeRoleCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Same pattern as the other role counts: validate, replace a null filter, then write the
		// node name and the Role type.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return queryForInt("AuthorizationNode.QueryAuthznodeRoleCount", filter);
	}

	/**
	 * 返回授权节点角色列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodeRoles(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// The direct-role list that deleteAuthorizationNode walks with offset 0 and limit -1 to
		// remove every role on a node.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		filter.put("UsersetType", "Role");
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryAuthznodeRolesList", filter, offset,
				limit);

	}

	/**
	 * 返回授权节点用户数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return 用户数量
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizationNodeUserCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		return queryForInt("AuthorizationNode.QueryAuthznodeUserCount", filter);
	}

	/**
	 * 返回授权节点用户列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询条件
	 * @param offset 记录偏移量
	 * @param limit 记录最大量
	 * @param sort 排序条件
	 * @return 返回的用户列表
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodeUsers(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Like the recursive user list, only the node name is added after the order keys.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryAuthznodeUsersList", filter, offset,
				limit);
	}

	/**
	 * 返回授权节点列表
	 * 
	 * @param filter 查询条件
	 * @param offset 记录偏移量
	 * @param limit 记录最大量
	 * @param sort 排序条件
	 * @return 返回的授权节点列表
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getAuthorizationNodes(Filter filter, int offset, int limit,
			SortCondition sort)
	{

		// No node name key is added, so only the caller's filter and the order keys narrow the
		// query.
		filter = prepareQuery(filter, sort);
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryAuthznodesList", filter, offset, limit);
	}

	public AuthorizationNode getParentAuthorizationNode(
			String authorizationNodeName)
	{
		if (authorizationNodeName == null)
		{
			throw new InvalidArgsException(authorizationNodeName,
					AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(authorizationNodeName))
		{
			throw new AuthorizationNodeNotExistException(authorizationNodeName);
		}
		// A top node has no parent, so asking for one throws rather than returning null;
		// isDirectSubAuthorizationNode depends on catching this.
		if (isTopAuthorizationNode(authorizationNodeName))
		{
			throw new ParentAuthorizationNodeNotExistException(
					authorizationNodeName);
		}
		// The node is read again to get its parent name, and that parent is then fetched by name,
		// which throws if the parent row is missing.
		AuthorizationNode authznode = getAuthorizationNode(authorizationNodeName);
		String parentName = authznode.getParentName();
		return getAuthorizationNode(parentName);
	}

	/**
	 * 返回递归的子授权节点数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getRecursiveSubAuthorizationNodeCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Counts nodes below the given one using the same filter preparation as the direct
		// sub-node count, with only the statement name differing.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);

		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		return queryForInt("AuthorizationNode.QueryRecursiveSubAuthznodeCount",
				filter);
	}

	/**
	 * 返回递归的子授权节点列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getRecursiveSubAuthorizationNodes(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// This list adds no UsersetType key; only the node name is set after the order keys.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryRecursiveSubAuthznodesList", filter,
				offset, limit);
	}

	public AuthorizationNode getRoleAssociatedAuthorizationNode(String roleName)
	{
		if (roleName == null)
		{
			throw new InvalidArgsException(null, ROLE_NAME_DESC);
		}
		// Only existence as a userset is checked here, not that its type is Role. The node name is
		// read from the association row and handed to getAuthorizationNode, which validates it and
		// throws if that node no longer exists.
		if (!SecurityFactory.getInstance().getUsersetManager()
				.isUsersetExist(roleName))
		{
			throw new UsersetNotExistException(roleName);
		}
		Map roleParam = new HashMap();
		roleParam.put("RoleName", roleName);
		String authznodeName = (String) SecurityFactory.getInstance().getDao()
				.queryForObject("AuthorizationNode.QueryRoleAuthznode",
						roleParam);
		return getAuthorizationNode(authznodeName);
	}

	/**
	 * 返回角色数量
	 * 
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getRoleCount(Filter filter)
	{
		// No local filter validation; UsersetType is forced to Role, overwriting any caller value,
		// and the count comes from the userset manager rather than from this class's statements.
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("UsersetType", "Role");
		return SecurityFactory.getInstance().getUsersetManager().getUsersetCount(
				filter);
	}

	/**
	 * 返回角色类型数量
	 * 
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getRoleTypeCount(Filter filter)
	{
		if (filter == null)
		{
			filter = new Filter();
		}
		// "Roletype" is the stored type value, and it must match the literal used by isRoleType
		// and createRoleType.
		filter.put("UsersetType", "Roletype");
		return SecurityFactory.getInstance().getUsersetManager().getUsersetCount(
				filter);
	}

	/**
	 * 返回角色类型列表
	 * 
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getRoleTypes(Filter filter, int offset, int limit,
			SortCondition sort)
	{
		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("UsersetType", "Roletype");
		// The sort goes to the userset manager unchanged; prepareQuery is not used for userset
		// lists.
		return SecurityFactory.getInstance().getUsersetManager().getUsersets(
				filter, offset, limit, sort);
	}

	/**
	 * 返回角色列表
	 * 
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getRoles(Filter filter, int offset, int limit,
			SortCondition sort)
	{
		if (filter == null)
		{
			filter = new Filter();
		}
		// Same as getRoleTypes except that the type key is set to Role.
		filter.put("UsersetType", "Role");
		return SecurityFactory.getInstance().getUsersetManager().getUsersets(
				filter, offset, limit, sort);
	}

	/**
	 * 返回子授权节点数量
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getSubAuthorizationNodeCount(String name, Filter filter)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// Counts only direct children, using the same key handling as the recursive count.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);

		if (filter == null)
		{
			filter = new Filter();
		}
		filter.put("AuthorizationNodeName", name);
		return queryForInt("AuthorizationNode.QuerySubAuthznodeCount", filter);
	}

	/**
	 * 返回子授权节点列表
	 * 
	 * @param name 授权节点标识
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getSubAuthorizationNodes(String name, Filter filter,
			int offset, int limit, SortCondition sort)
	{
		if (name == null)
		{
			throw new InvalidArgsException(name, AUTHZ_NODE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(name))
		{
			throw new AuthorizationNodeNotExistException(name);
		}
		// The list that deleteAuthorizationNode recurses over; offset 0 and limit -1 there return
		// every child.
		filter = prepareQuery(filter, sort);
		filter.put("AuthorizationNodeName", name);
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QuerySubAuthznodesList", filter, offset,
				limit);
	}

	/**
	 * 返回顶级授权节点数量
	 * 
	 * @param filter 查询标准
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 */
	@SuppressWarnings("unchecked")
	public int getTopAuthorizationNodeCount(Filter filter)
	{
		SecurityFactory.getInstance().getValidator().checkFilter(filter);

		if (filter == null)
		{
			filter = new Filter();
		}
		// ParentName is set to the empty string, the same marker the creation methods write for
		// top nodes.
		filter.put("ParentName", "");
		return queryForInt("AuthorizationNode.QueryTopAuthznodeCount", filter);
	}

	/**
	 * 返回顶级授权节点列表
	 * 
	 * @param filter 查询记录
	 * @param offset 记录偏移量
	 * @param limit 记录最大量，-1表示全部
	 * @param sort 排序方式
	 * @return
	 * @see com.renrirex.platform.core.security.base.Filter
	 * @see com.renrirex.platform.core.security.base.SortCondition
	 */
	@SuppressWarnings("unchecked")
	public List getTopAuthorizationNodes(Filter filter, int offset, int limit,
			SortCondition sort)
	{
		filter = prepareQuery(filter, sort);
		// Set after prepareQuery, so a caller's ParentName entry is always replaced by the empty
		// string.
		filter.put("ParentName", "");
		return SecurityFactory.getInstance().getDao().queryForList(
				"AuthorizationNode.QueryTopAuthznodesList", filter, offset,
				limit);
	}

	public boolean isAuthorizationNodeExist(String name)
	{
		try
		{
			// Any exception, whether from name validation or from getAuthorizationNode's not-found
			// exception, yields false, so a null or malformed name reads as non-existent. Because
			// this calls getAuthorizationNode, a guard here followed by a fetch reads the same row
			// twice.
			SecurityFactory.getInstance().getValidator().checkNameEx(name,
					AUTHZ_NODE_NAME_DESC);
			if (getAuthorizationNode(name) == null)
			{
				return false;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public boolean isDirectSubAuthorizationNode(String parentAuthorizationNodeName, String authorizationNodeName)
	{
		// Never throws: nulls, unknown names and a top-level child all give false; the last case
		// comes from catching getParentAuthorizationNode's exception.
		if (parentAuthorizationNodeName == null || authorizationNodeName == null)
		{
			return false;
		}
		if (!isAuthorizationNodeExist(parentAuthorizationNodeName))
		{
			return false;
		}
		if (!isAuthorizationNodeExist(authorizationNodeName))
		{
			return false;
		}
		try
		{
			AuthorizationNode authznode = getParentAuthorizationNode(authorizationNodeName);
			if (!authznode.getName().equals(parentAuthorizationNodeName))
			{
				return false;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public boolean isRecursiveSubAuthorizationNode(String parentAuthorizationNodeName, String authorizationNodeName)
	{
		if (parentAuthorizationNodeName == null || authorizationNodeName == null)
		{
			return false;
		}
		if (!isAuthorizationNodeExist(parentAuthorizationNodeName))
		{
			return false;
		}
		if (!isAuthorizationNodeExist(authorizationNodeName))
		{
			return false;
		}
		try
		{
			// Looks for the parent name among the child's ancestors. A node is not its own
			// recursive sub-node because its path excludes itself. With A > B > C, ("A", "C")
			// finds A in [B, A] and returns true, while ("C", "A") scans an empty path and returns
			// false.
			List path = getAuthorizationNodePath(authorizationNodeName);
			int n = path.size();
			for (int i = 0; i < n; i++)
			{
				AuthorizationNode authznode = (AuthorizationNode) path.get(i);
				if (authznode.getName().equals(parentAuthorizationNodeName))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	public boolean isRole(String name)
	{
		if (name == null)
		{
			return false;
		}
		// A userset counts as a role only when its type is exactly "Role"; a null type or any
		// other value such as "Roletype" gives false, and a null name returns before any lookup.
		if (SecurityFactory.getInstance().getUsersetManager().isUsersetExist(
				name))
		{
			Userset userset = SecurityFactory.getInstance()
					.getUsersetManager().getUserset(name);
			if (userset.getUsersetType() == null)
			{
				return false;
			}
			else if (userset.getUsersetType().equals("Role"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断角色是否属于授权节点
	 * 
	 * @param roleName 角色标识
	 * @param authorizationNodeName 授权节点标识
	 * @return 是否存在
	 */
	public boolean isRoleAssociatedWithAuthorizationNode(String roleName, String authorizationNodeName)
	{
		if (roleName == null || authorizationNodeName == null)
		{
			return false;
		}
		if (!SecurityFactory.getInstance().getUsersetManager().isUsersetExist(
				roleName))
		{
			return false;
		}
		if (!isAuthorizationNodeExist(authorizationNodeName))
		{
			return false;
		}
		// The association row decides the answer: the node name stored for the role must equal the
		// one given, and a role with no association row gives false.
		Map roleParam = new HashMap();
		roleParam.put("RoleName", roleName);
		String authznodeName = (String) SecurityFactory.getInstance().getDao()
				.queryForObject("AuthorizationNode.QueryRoleAuthznode",
						roleParam);
		if (authznodeName == null
				|| !authznodeName.equals(authorizationNodeName))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isRoleType(String name)
	{
		if (name == null)
		{
			return false;
		}
		if (SecurityFactory.getInstance().getUsersetManager().isUsersetExist(
				name))
		{
			Userset userset = SecurityFactory.getInstance()
					.getUsersetManager().getUserset(name);
			if (userset.getUsersetType() == null)
			{
				return false;
			}
			else if (userset.getUsersetType().equals("Roletype"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public boolean isTopAuthorizationNode(String name)
	{
		if (isAuthorizationNodeExist(name))
		{
			AuthorizationNode authznode = getAuthorizationNode(name);
			// Works with equals("") only because getAuthorizationNode has already turned a null
			// parent into the empty string.
			if (authznode.getParentName().equals(""))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 移动授权节点
	 * 
	 * @param sourceAuthorizationNodeName
	 * @param destinationAuthorizationNodeName
	 * @return
	 */
	public boolean moveAuthorizationNode(String sourceAuthorizationNodeName, String destinationAuthorizationNodeName)
	{
		// Refuses to move a node onto itself or under one of its own descendants, because either
		// would make the node its own ancestor. For A > B, moving A under B is rejected because
		// B's path contains A.
		if (!isAuthorizationNodeExist(sourceAuthorizationNodeName)
				|| !isAuthorizationNodeExist(destinationAuthorizationNodeName))
		{
			return false;
		}
		if (destinationAuthorizationNodeName.equals(sourceAuthorizationNodeName))
		{
			return false;
		}
		if (isRecursiveSubAuthorizationNode(sourceAuthorizationNodeName, destinationAuthorizationNodeName))
		{
			return false;
		}
		try
		{
			// checkInput runs before the delete, so a node whose stored fields fail validation is
			// left in place. The row is then deleted and recreated under the destination through
			// createAuthorizationNode, which succeeds because the source name no longer exists at
			// that point. Children refer to the node by name, so they follow it to its new parent.
			AuthorizationNode authznode = getAuthorizationNode(sourceAuthorizationNodeName);
			checkInput(authznode);
			String sourceParentName = authznode.getParentName();
			SecurityFactory.getInstance().getDao().delete(
					"AuthorizationNode.Delete", authznode);
			try
			{
				createAuthorizationNode(destinationAuthorizationNodeName, authznode);
			}
			catch (RuntimeException ex)
			{
				// Puts the node back under its original parent before reporting the failure.
				authznode.setParentName(sourceParentName);
				SecurityFactory.getInstance().getDao().insert(
						"AuthorizationNode.Insert", authznode);
				throw ex;
			}
			return true;
		}
		catch (Exception e)
		{
			// Every failure, including the creation error rethrown after the row is restored, is
			// reported as false with a printed stack trace rather than passed on.
			e.printStackTrace();
			return false;
		}

	}

	public Userset createRole(String authznodeName, String roletypeName, String roleName, String displayName, String desc)
	{
		// The node and role type must exist, and the role type must have type Roletype. The role
		// name must not be used by any userset, and the exception thrown tells which kind owns it:
		// role, role type, group or other.
		if (authznodeName == null)
		{
			throw new InvalidArgsException(null, AUTHZ_NODE_NAME_DESC);
		}
		if (roletypeName == null)
		{
			throw new InvalidArgsException(null, ROLE_TYPE_NAME_DESC);
		}
		if (!isAuthorizationNodeExist(authznodeName))
		{
			throw new AuthorizationNodeNotExistException(authznodeName);
		}
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		if (!usersetManager.isUsersetExist(roletypeName))
		{
			throw new RoleTypeNotExistException(roletypeName);
		}
		if (usersetManager.isUsersetExist(roletypeName) && !isRoleType(roletypeName))
		{
			throw new RoleTypeNotExistException(roletypeName);
		}
		if (usersetManager.isUsersetExist(roleName))
		{
			if (isRole(roleName))
			{
				throw new RoleAlreadyExistException(roleName);
			}
			else if (isRoleType(roleName))
			{
				throw new RoleNameUsedByRoleTypeException(roleName);
			}
			else if (UsersetUtil.isGroup(roleName))
			{
				throw new RoleNameUsedByGroupException(roleName);
			}
			else
			{
				throw new RoleNameUsedByOtherUsersetException(roleName);
			}
		}

		// Writes in order: the Role userset, its nesting under the role type, then the association
		// row to the node. getRoleTypeRoles and deleteRoleType find roles through the nesting,
		// while getRoleAssociatedAuthorizationNode and isRoleAssociatedWithAuthorizationNode use
		// the association row.
		Userset param = new Userset(roleName);
		param.setDisplayName(displayName);
		param.setDesc(desc);
		param.setIndex(0);
		param.setUsersetType("Role");
		Userset role = usersetManager.createUserset(param);
		usersetManager.addNestedUserset(roletypeName, roleName);

		Map roleParam = new HashMap();
		roleParam.put("AuthorizationNodeName", authznodeName);
		roleParam.put("RoleName", roleName);
		SecurityFactory.getInstance().getDao().insert(
				"AuthorizationNode.InsertRole", roleParam);
		return role;
	}

	public Userset createRoleType(String roleTypeName, String displayName, String desc)
	{
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		// Collision checks mirror createRole, but an existing role type is reported first, then a
		// role, then a group, then any other userset.
		if (usersetManager.isUsersetExist(roleTypeName))
		{
			if (isRoleType(roleTypeName))
			{
				throw new RoleTypeAlreadyExistException(roleTypeName);
			}
			else if (isRole(roleTypeName))
			{
				throw new RoleTypeNameUsedByRoleException(roleTypeName);
			}
			else if (UsersetUtil.isGroup(roleTypeName))
			{
				throw new RoleTypeNameUsedByGroupException(roleTypeName);
			}
			else
			{
				throw new RoleTypeNameUsedByOtherUsersetException(roleTypeName);
			}
		}

		// A role type gets no node association and no nesting; roles are nested under it later by
		// createRole.
		Userset param = new Userset(roleTypeName);
		param.setDisplayName(displayName);
		param.setDesc(desc);
		param.setIndex(0);
		param.setUsersetType("Roletype");
		return usersetManager.createUserset(param);
	}

	public void deleteRole(String roleName)
	{
		if (roleName == null)
		{
			throw new InvalidArgsException(roleName, ROLE_NAME_DESC);
		}
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		if (!usersetManager.isUsersetExist(roleName))
		{
			throw new RoleNotExistException(roleName);
		}
		// A userset of another type, such as a role type or group, is refused so this method only
		// removes roles.
		if (usersetManager.isUsersetExist(roleName) && !isRole(roleName))
		{
			throw new TypeNotMatchException(TYPE_ROLE_DESC);
		}

		// The association row is removed by role name before the userset is deleted, so the node
		// link goes together with the role.
		Map roleParam = new HashMap();
		roleParam.put("RoleName", roleName);
		SecurityFactory.getInstance().getDao().insert(
				"AuthorizationNode.DeleteRole", roleParam);
		usersetManager.deleteUserset(roleName);
	}

	public void deleteRoleType(String roleTypeName)
	{
		if (roleTypeName == null)
		{
			throw new InvalidArgsException(roleTypeName, ROLE_TYPE_NAME_DESC);
		}
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		if (!usersetManager.isUsersetExist(roleTypeName))
		{
			throw new RoleTypeNotExistException(roleTypeName);
		}
		if (usersetManager.isUsersetExist(roleTypeName) && !isRoleType(roleTypeName))
		{
			throw new TypeNotMatchException(TYPE_ROLE_TYPE_DESC);
		}

		// Each role nested under the type is removed through deleteRole, which also clears its
		// node association, before the role type userset itself is deleted.
		List roles = getRoleTypeRoles(roleTypeName);
		int n = roles.size();
		for (int i = 0; i < n; i++)
		{
			Userset role = (Userset) roles.get(i);
			deleteRole(role.getName());
		}
		usersetManager.deleteUserset(roleTypeName);
	}

	@SuppressWarnings("unchecked")
	private List getRoleTypeRoles(String roletypeName)
	{
		// Returns only nested usersets of type Role, all of them: offset 0, limit -1 and no sort.
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		filter.put("UsersetType", "Role");
		return usersetManager.getNestedUsersets(roletypeName, filter, 0, -1,
				null);
	}

	/**
	 * 更新授权节点
	 * 
	 * @param authznode 授权节点
	 * @return 更新后的授权节点
	 * @see com.renrirex.platform.core.security.authorizationtree.AuthorizationNode
	 */
	@SuppressWarnings("unchecked")
	public AuthorizationNode updateAuthorizationNode(AuthorizationNode authznode)
	{
		if (authznode == null)
		{
			throw new InvalidArgsException(null, AUTHZ_NODE_DESC);
		}
		if (authznode.getName() == null)
		{
			throw new InvalidArgsException(authznode.getName(),
					AUTHZ_NODE_NAME_DESC);
		}

		// Only the fields other than the name are validated; the name serves as the key for the
		// existence check and the update. The whole supplied object goes to the DAO, and the
		// result is read back from the store.
		checkUpdateInput(authznode);
		if (isAuthorizationNodeExist(authznode.getName()))
		{
			AuthorizationNode param = authznode;
			SecurityFactory.getInstance().getDao().update(
					"AuthorizationNode.Update", param);
			return getAuthorizationNode(authznode.getName());
		}
		else
		{
			throw new AuthorizationNodeNotExistException(authznode.getName());
		}
	}

}
