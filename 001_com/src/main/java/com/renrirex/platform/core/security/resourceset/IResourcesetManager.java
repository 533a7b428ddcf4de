/*
 * Declares the operations on resource sets: creating, updating and deleting a set, adding and
 * removing direct resource members and nested sets, and querying membership and the relations
 * between sets. Resources are always given as a name and type pair, while sets are given by their
 * name alone. Every list query takes a Filter, a page number, a page size and a SortCondition.
 * Each has a count method with the same leading arguments minus paging and sort, so a caller can
 * work out the number of pages before fetching them. The lists are raw List, so these signatures
 * do not fix the element type.
 */
package com.renrirex.platform.core.security.resourceset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

public interface IResourcesetManager {

    /**
     * There are two ways to create a set: from a separate name, type and display name, or from a
     * prepared Resourceset entity, and both return a Resourceset.
     */
    public Resourceset createResourceset(String resourcesetName,
            String resourcesetType, String displayName);

    public Resourceset createResourceset(Resourceset resourceset);

    public void deleteResourceset(String resourcesetName);

    public Resourceset updateResourceset(Resourceset resourceset);

    /**
     * Members are given by name plus type, and removeMember takes the same pair, so a caller must
     * pass the type that was used when adding.
     */
    public void addMember(String resourcesetName, String resourceName,
            String resourceType);

    public void removeMember(String resourcesetName, String resourceName,
            String resourceType);

    public void addNestedResourceset(String resourcesetName,
            String nestedResourcesetName);

    public void removeNestedResourceset(String resourcesetName,
            String nestedResourcesetName);

    public Resourceset getResourceset(String resourcesetName);

    public List getResourcesets(Filter filter, int pageNum, int pageSize,
            SortCondition sort);

    public int getResourcesetCount(Filter filter);

    public List getResourcesOfResourceset(String resourcesetName,
            Filter filter, int pageNum, int pageSize, SortCondition sort);

    public int getResourceCountOfResourceset(String resourcesetName,
            Filter filter);

    public List getResourcesetsOfResource(String resourceName,
            String resourceType, Filter filter, int pageNum,
            int pageSize, SortCondition sort);

    public int getResourcesetCountOfResource(String resourceName,
            String resourceType, Filter filter);

    /**
     * The Recursive variants sit beside the direct ones with identical parameters, so switching
     * between direct and recursive lookup needs only a change of method name.
     */
    public List getRecursiveResourcesetsOfResource(String resourceName,
            String resourceType, Filter filter, int pageNum,
            int pageSize, SortCondition sort);

    public int getRecursiveResourcesetCountOfResource(String resourceName,
            String resourceType, Filter filter);

    public List getRecursiveResourcesOfResourceset(String resourcesetName,
            Filter filter, int pageNum, int pageSize, SortCondition sort);

    public int getRecursiveResourceCountOfResourceset(
            String resourcesetName, Filter filter);

    public List getNestedResourcesets(String resourcesetName, Filter filter,
            int pageNum, int pageSize, SortCondition sort);

    public int getNestedResourcesetCount(String resourcesetName,
            Filter filter);

    public List getRecursiveNestedResourcesets(String resourcesetName,
            Filter filter, int pageNum, int pageSize, SortCondition sort);

    public int getRecursiveNestedResourcesetCount(String resourcesetName,
            Filter filter);

    public List getParentResourcesets(String resourcesetName, Filter filter,
            int pageNum, int pageSize, SortCondition sort);

    public int getParentResourcesetCount(String resourcesetName,
            Filter filter);

    public List getRecursiveParentResourcesets(String resourcesetName,
            Filter filter, int pageNum, int pageSize, SortCondition sort);

    public int getRecursiveParentResourcesetCount(String resourcesetName,
            Filter filter);

    public boolean isRecursiveMemberOfResourceset(String resourceName,
            String resourceType, String resourcesetName);

    public boolean isMemberOfResourceset(String resourceName,
            String resourceType, String resourcesetName);

    public boolean isRecursiveNestedResourceset(String resourcesetName,
            String resourcesetTypeInner);

    /**
     * isNestedResourceset is overloaded: this form takes two set names, and the one-argument form
     * below takes only the nested set's name.
     */
    public boolean isNestedResourceset(String resourcesetName,
            String nestedResourcesetName);

    public boolean isResourcesetNested(String resourcesetName);

    public boolean isNestedResourceset(String nestedResourcesetName);

    public boolean isResourcesetExist(String resourcesetName);

    /**
     * Unlike the member methods above, the third argument here is a set type, not a set name.
     */
    public void deleteMembers(String resourceName, String resourceType,
            String resourcesetType);

}
