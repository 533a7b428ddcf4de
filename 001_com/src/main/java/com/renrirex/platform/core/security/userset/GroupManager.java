/*
 * Manages groups as usersets whose type is "Group", fetching the userset manager from
 * SecurityFactory on each call and delegating storage to it. Creation refuses a name already held
 * by any userset and picks the exception from that set's type. Deletion needs the name to exist
 * and to belong to a group. Listing and counting add a UsersetType entry of "Group" to the
 * caller's filter before querying.
 */
package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.GroupAlreadyExistException;
import com.renrirex.platform.core.security.base.GroupNameUsedByRoleException;
import com.renrirex.platform.core.security.base.GroupNameUsedByRoleTypeException;
import com.renrirex.platform.core.security.base.GroupNotExistException;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.RoleTypeNameUsedByOtherUsersetException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.TypeNotMatchException;

import java.util.List;

public class GroupManager implements IGroupManager {

	/**
	 * Passed to InvalidArgsException and TypeNotMatchException to label the kind of identifier
	 * that was rejected.
	 */
	public static final String GROUP_TYPE_DESC = "群组标识";

	public Userset createGroup(String name, String displayName, String desc) {
		IUsersetManager usersetManager = SecurityFactory.getInstance()
				.getUsersetManager();
		// Names are unique across all userset types, so an existing name is tested as group, then
		// role, then role type; any other type ends in RoleTypeNameUsedByOtherUsersetException.
		if (usersetManager.isUsersetExist(name)) {
			if (UsersetUtil.isGroup(name)) { throw new GroupAlreadyExistException(
					name); }
			if (UsersetUtil.isRole(name)) { throw new GroupNameUsedByRoleException(
					name); }
			if (UsersetUtil.isRoleType(name)) { throw new GroupNameUsedByRoleTypeException(
					name); }
			throw new RoleTypeNameUsedByOtherUsersetException(name);
		}
		Userset param = new Userset(name);
		param.setDisplayName(displayName);
		param.setDesc(desc);
		// New groups always start at index 0 with type "Group", the exact value that
		// UsersetUtil.isGroup and the list filters match on.
		param.setIndex(0);
		param.setUsersetType("Group");
		return usersetManager.createUserset(param);
	}

	public void deleteGroup(String name) {
		if (name == null) { throw new InvalidArgsException(name, GROUP_TYPE_DESC); }
		IUsersetManager usersetManager = SecurityFactory.getInstance()
				.getUsersetManager();
		if (!usersetManager.isUsersetExist(name)) { throw new GroupNotExistException(
				name); }
		// A name that exists but belongs to a role or role type is refused here rather than
		// deleted.
		if (usersetManager.isUsersetExist(name) && !UsersetUtil.isGroup(name)) { throw new TypeNotMatchException(
				GROUP_TYPE_DESC); }
		usersetManager.deleteUserset(name);
	}

	public List getGroups(Filter filter, int offset, int limit,
			SortCondition sortCondition) {
		if (filter == null) {
			filter = new Filter();
		}
		// When the caller passes a filter, that same instance receives the UsersetType entry, so
		// reusing it keeps the group restriction.
		filter.put("UsersetType", "Group");
		return SecurityFactory.getInstance().getUsersetManager().getUsersets(
				filter, offset, limit, sortCondition);
	}

	public int getGroupCount(Filter filter) {
		if (filter == null) {
			filter = new Filter();
		}
		// Counts with the same group restriction as getGroups, so a count and its pages agree for
		// the same filter.
		filter.put("UsersetType", "Group");
		return SecurityFactory.getInstance().getUsersetManager()
				.getUsersetCount(filter);
	}
}
