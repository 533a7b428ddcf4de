/*
 * Declares management of a tree of AuthorizationNode entries, plus the roles and role types
 * attached to it, with roles and role types returned as Userset. Every node is addressed by name:
 * creating a non-top node takes its parent's name, and moves, deletes, lookups, paths, depths and
 * membership tests all take names. Each list query follows one paging pattern (a Filter plus
 * start, count and SortCondition) and is paired with a count method that takes the same filter, so
 * callers can size their pages.
 */
package com.renrirex.platform.core.security.authorizationtree;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.List;

public interface IAuthorizationTreeManager {

    /**
     * Two ways to create a root: from separate fields, or from a prepared node; both return the
     * created AuthorizationNode.
     */
    AuthorizationNode createTopAuthorizationNode(String name, String displayName, String desc);

    AuthorizationNode createTopAuthorizationNode(AuthorizationNode authzNode);

    /**
     * The parent comes first in the node overload but second in the field overload.
     */
    AuthorizationNode createAuthorizationNode(String name, String parentName, String displayName, String description);

    AuthorizationNode createAuthorizationNode(String parentName, AuthorizationNode authzNode);

    /**
     * The source node comes first and the destination second; success or failure is reported as a
     * boolean.
     */
    boolean moveAuthorizationNode(String srcAuthzNodeName, String distAuthzNodeName);

    void deleteAuthorizationNode(String name);

    AuthorizationNode updateAuthorizationNode(AuthorizationNode authzNode);

    Userset createRoleType(String name, String type, String description);

    void deleteRoleType(String name);

    List getRoleTypes(Filter filter, int start, int count, SortCondition ordering);

    int getRoleTypeCount(Filter filter);

    /**
     * A role is linked to a node through authzNodeName and to a role type through roleTypeName;
     * getRoleAssociatedAuthorizationNode and isRoleAssociatedWithAuthorizationNode read the node
     * link back.
     */
    Userset createRole(String name, String authzNodeName, String type, String roleTypeName, String description);

    void deleteRole(String name);

    List getRoles(Filter filter, int start, int count, SortCondition ordering);

    int getRoleCount(Filter filter);

    AuthorizationNode getAuthorizationNode(String authzNodeName);

    List getAuthorizationNodes(Filter filter, int start, int count, SortCondition ordering);

    int getAuthorizationNodeCount(Filter filter);

    List getTopAuthorizationNodes(Filter filter, int start, int count, SortCondition ordering);

    int getTopAuthorizationNodeCount(Filter filter);

    /**
     * Each list method has a count partner; pass the same node name and filter to both so the
     * count matches what the pages hold.
     */
    List getAuthorizationNodeRoles(String authzNodeName, Filter filter, int start, int count, SortCondition ordering);

    int getAuthorizationNodeRoleCount(String authzNodeName, Filter filter);

    List getAuthorizationNodeRecursiveRoles(String authzNodeName, Filter filter, int start, int count,
            SortCondition ordering);

    int getAuthorizationNodeRecursiveRoleCount(String authzNodeName, Filter filter);

    List getAuthorizationNodeAndRecursiveRoles(String authzNodeName, Filter filter, int start, int count,
            SortCondition ordering);

    int getAuthorizationNodeAndRecursiveRoleCount(String authzNodeName, Filter filter);

    List getAuthorizationNodeUsers(String authzNodeName, Filter filter, int start, int count, SortCondition ordering);

    int getAuthorizationNodeUserCount(String authzNodeName, Filter filter);

    List getAuthorizationNodeRecursiveUsers(String authzNodeName, Filter filter, int start, int count,
            SortCondition ordering);

    int getAuthorizationNodeRecursiveUserCount(String authzNodeName, Filter filter);

    List getSubAuthorizationNodes(String authzNodeName, Filter filter, int start, int count, SortCondition ordering);

    int getSubAuthorizationNodeCount(String authzNodeName, Filter filter);

    List getRecursiveSubAuthorizationNodes(String authzNodeName, Filter filter, int start, int count,
            SortCondition ordering);

    int getRecursiveSubAuthorizationNodeCount(String authzNodeName, Filter filter);

    /**
     * The result is a raw List, so the element type is set by the implementation, not here.
     */
    List getAuthorizationNodePath(String authzNodeName);

    int getAuthorizationNodeDepth(String authzNodeName);

    AuthorizationNode getParentAuthorizationNode(String authzNodeName);

    AuthorizationNode getRoleAssociatedAuthorizationNode(String roleName);

    /**
     * The argument order matters: the parent name comes first and the candidate descendant second.
     */
    boolean isRecursiveSubAuthorizationNode(String parentAuthzNodeName, String subAuthzNodeName);

    boolean isDirectSubAuthorizationNode(String parentAuthzNodeName, String subAuthzNodeName);

    boolean isTopAuthorizationNode(String authzNodeName);

    boolean isAuthorizationNodeExist(String authzNodeName);

    boolean isRoleAssociatedWithAuthorizationNode(String roleName, String authzNodeName);

    /**
     * Both checks take a plain name and answer only whether such a role or role type exists; they
     * do not fetch it.
     */
    boolean isRole(String name);

    boolean isRoleType(String type);
}
