/*
 * Contract for creating, deleting, paging and counting groups, where offset and limit pick a page
 * of the filtered, sorted list.
 */
package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

public interface IGroupManager {

	public Userset createGroup(String name, String displayName, String desc);

	public void deleteGroup(String name);

	public List getGroups(Filter filter, int offset, int limit,
			SortCondition sortCondition);

	public int getGroupCount(Filter filter);
}
