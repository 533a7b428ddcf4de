package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

/**
 * Manages usersets, their user members and their nesting under parent usersets. Usersets and users
 * are addressed by name throughout. List methods return raw lists and take a zero-relative start,
 * a limit and a sort condition for paging.
 */
public interface IUsersetManager {
	
	
	/**
	 * Create a new userset.
	 * @param usersetName the userset name
     * @param displayName the userset display name
     * @param desc the userset description
	 * @return a instance of com.renrirex.platform.core.security.userset.Userset
	 */
	public Userset createUserset(String usersetName, String displayName, String desc);
	
	/**
	 * Create a new userset
	 * @param userset new userset
	 * @return
	 */
	public Userset createUserset(Userset userset);

	/**
	 * delete a userset
	 * @param usersetName
	 */
	public void deleteUserset(String usersetName);

	/**
	 * update a userset
	 * @param userset 
	 * @return 
	 */
	public Userset updateUserset(Userset userset);
	
	
	/**
	 * add user to userset
	 * @param usersetName 
	 * @param userName 
	 */
	public void addMember(String usersetName, String userName);
	
	/**
	 * remove user from userset
	 * @param usersetName 
	 * @param userName 
	 */
	public void removeMember(String usersetName, String userName);
	
	/**
	 * remove user from all usersets
	 * @param userName 
	 */
	public void removeMemberFromAllUsersets(String userName);

	/**
	 * 仅添加直接嵌套关系
	 * @param parentSet
	 * @param nestedSet
	 */
	public void addNestedUserset(String parentSet, String nestedSet);
	
	/**
	 * remove nest userset relationship
	 * @param parentSet
	 * @param nestedSet
	 */
	public void removeNestedUserset(String parentSet, String nestedSet);

	/**
	 * get userset
	 * @param usersetName 
	 * @return userset instance
	 */
	public Userset getUserset(String usersetName);

	/**
	 * Retrieve usersets in the system
	 * 
	 * @param filter the filter
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return the list of usersets
	 */
	@SuppressWarnings("rawtypes")
	public List getUsersets(Filter filter, int start, int limit, SortCondition sc);
	
	/**
	 * Takes the same filter as getUsersets but no paging or sort, so a caller can pair it with
	 * getUsersets to work out how many pages exist.
	 */
	public int getUsersetCount(Filter filter);

	/**
	 * Retrieve users in userset
	 * @param usersetName 
	 * @param filterInfo filter info
	 * 
	 * @param start The zero-relative start position.
	 * 
	 * @param limit the maximum number of objects to retrieve
	 * 
	 * @param sc the sort condition
	 * 
	 * @return users
	 */
	@SuppressWarnings("rawtypes")
	public List getUsersOfUserset(String usersetName, Filter filterInfo, int start,int limit, SortCondition sc);
    
    /**
     * Retrieve usersets containing the user.
     * @param userName 
     * @param filterInfo filter info
     * 
     * @param start The zero-relative start position.
     * 
     * @param limit the maximum number of objects to retrieve
     * 
     * @param sc the sort condition
     * 
     * @return all usersets containing the user
     */
	@SuppressWarnings("rawtypes")
	public List getUsersetsOfUser(String userName, Filter filterInfo, int start,int limit, SortCondition sc);
	
	/**
	 * Returns the number of usersets containging the user
	 * @param userName UserName of the user
	 * @param filterInfo filter info
	 * @return the number of usersets 
	 */
	public int getUsersetCountOfUser(String userName,Filter filterInfo);
	
    
	/**
	 * Retrieve recursive usersets containing the user.
	 * @param userName 
	 * @param filterInfo filter info
	 * 
	 * @param start The zero-relative start position.
	 * 
	 * @param limit the maximum number of objects to retrieve
	 * 
	 * @param sc the sort condition
	 * 
	 * @return all usersets containing the user
	 */
	@SuppressWarnings("rawtypes")
	public List getRecursiveUsersetsOfUser(String userName,Filter filterInfo, int start, int limit,SortCondition sc);

	/**
	 * Returns the number of usersets containging the user recursively
	 * @param userName UserName of the user
	 * @param filterInfo filter info
	 * @return the number of recursive usersets containing the user
	 */
	public int getRecursiveUsersetCountOfUser(String userName, Filter filterInfo);
	

	/**
	 * get all users of the userset(include nestedset)
	 * @param usersetName 
	 * @param filter filter info
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getRecursiveUsersOfUserset(String usersetName,Filter filter, int start, int limit,SortCondition sc);

	/**
	 * get count of all users of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getUserCountOfUserset(String usersetName, Filter filter);
	/**
	 * get count of recursive users of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getRecursiveUserCountOfUserset(String usersetName,Filter filter);
	
	/**
	 * get sub usersets of the userste
	 * @param usersetName 
	 * @param filter filter info
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getNestedUsersets(String usersetName,Filter filter, int start, int limit,SortCondition sc);

	/**
	 * get recursive sub usersets of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getRecursiveNestedUsersets(String usersetName,Filter filter, int start, int limit,SortCondition sc);
	
	/**
	 * get count of sub usersets of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getNestedUsersetCount(String usersetName,Filter filter);

	/**
	 * get count of recursive sub usersets of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getRecursiveNestedUsersetCount(String usersetName,Filter filter);
	
	/**
	 * get parent usersets of the userset
	 * @param usersetName 
	 * @param filter filter info
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getParentUsersets(String usersetName,Filter filter, int start, int limit,SortCondition sc);

	/**
	 * get recursive parent usersets of the userste
	 * @param usersetName 
	 * @param filter filter info
	 * @param start The zero-relative start position.
	 * @param limit the maximum number of objects to retrieve
	 * @param sc the sort condition
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List getRecursiveParentUsersets(String usersetName,Filter filter, int start, int limit,SortCondition sc);
	
	/**
	 * get count of parent usersets of the userste
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getParentUsersetCount(String usersetName,Filter filter);
	
	/**
	 * get count of recursive parent usersets of the userste
	 * @param usersetName 
	 * @param filter filter info
	 * @return
	 */
	public int getRecursiveParentUsersetCount(String usersetName,Filter filter);
	
	/**
	 * Recursive variant of isMemberOfUserset. The recursive methods here follow nested usersets as
	 * well as direct membership; keep the argument order user first, userset second, which is the
	 * reverse of addMember.
	 */
	public boolean isRecursiveMemberOfUserset(String userName, String usersetName);
	
	
	/**
	 * Argument order is user name first, then userset name, the reverse of addMember and
	 * removeMember.
	 */
	public boolean isMemberOfUserset(String userName, String usersetName);
	
	/**
	 * Parent comes first and nested second, the same order as addNestedUserset. Swapping the
	 * arguments asks the reverse question.
	 */
	public boolean isRecursiveNestedUserset(String parentUserset, String nestedUserset);
	
	
	/**
	 * Direct-nesting counterpart of isRecursiveNestedUserset, with the same argument order.
	 * addNestedUserset only records this direct relation.
	 */
	public boolean isNestedUserset(String parentUserset, String nestedUserset);
	
	/**
	 * Takes a single userset name, like the one-argument isNestedUserset below. The two differ
	 * only by name, so check which one a call site means before swapping them.
	 */
	public boolean isUsersetNested(String usersetName);

	/**
	 * Overloads the two-argument isNestedUserset. Passing one name instead of two selects this
	 * method, not the parent/nested check.
	 */
	public boolean isNestedUserset(String usersetName);

	/**
	 * check userset is exist
	 * @param usersetName 
	 * @return boolean
	 */
	public boolean isUsersetExist(String usersetName);
	
	/**
	 * delete members of a userset
	 */
	public void deleteMembers(String memberName,String usersetName,String updater);

}
