/*
 * Manages named user sets whose members are either users or other user sets, storing everything
 * through the shared DAO from SecurityFactory under statement names prefixed with Userset. Each
 * membership is one row keyed by SetName, MemberName and MemberType, where TYP_ES00 marks a user
 * member and TYP_ES01 a nested user set, as addMember and addNestedUserset show. Public mutators
 * validate arguments, confirm both sides exist through isUsersetExist or the user manager, and
 * then insert or delete. Query methods build a Filter parameter map, add ordering keys through
 * prepareQuery, and pass it to count or paged list statements. The is* predicates turn every
 * exception into false, and other methods rely on that to treat invalid names as missing.
 */
package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UserNotExistException;
import com.renrirex.platform.core.security.base.UsersetAlreadyExistException;
import com.renrirex.platform.core.security.base.UsersetInvalidNestedException;
import com.renrirex.platform.core.security.base.UsersetNotExistException;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every call looks up the validator, DAO, user manager and authorization
 * manager from SecurityFactory.getInstance(), so behaviour follows whatever that factory supplies
 * at the time of the call.
 */
public class UsersetManager implements IUsersetManager {

    /**
     * Labels passed with each value to the validator and to the exception constructors, so a
     * failure identifies the field that was rejected; they do not affect control flow.
     */
    private static final String USERSET_NAME_DESC = "用户集标识";

    private static final String NESTED_USERSET_NAME_DESC = "嵌套用户集标识";

    private static final String USERSET_DISPLAY_NAME_DESC = "用户集显示名";

    private static final String USERSET_DESC_DESC = "用户集描述";

    private static final String USERSET_INDEX_DESC = "用户集排序索引";

    private static final String USERSET_ATTRIBUTE_DESC = "用户集属性";

    private static final String USERSET_PROPERTY_DESC = "用户集性质";

    private static final String USERSET_EXT1_DESC = "用户集扩展属性1";

    private static final String USERSET_EXT2_DESC = "用户集扩展属性2";

    private static final String USERSET_EXT3_DESC = "用户集扩展属性3";

    /**
     * Used only by updateUserset, when the whole Userset argument is null.
     */
    private static final String USERSET_DESC = "用户集";

    /**
     * Labels user-name arguments, both in the membership methods and in the per-user queries that
     * check the user through the user manager.
     */
    private static final String USER_NAME_DESC = "用户标识";

    /**
     * Validates a full Userset for creation: the name first, then every editable field through
     * checkUpdateInput. The validator's return values are ignored, so a rejection can only surface
     * as an exception, and the first failing field aborts the call.
     */
    private void checkInput(Userset userset) {
        SecurityFactory.getInstance().getValidator().checkNameEx(userset.getName(), USERSET_NAME_DESC);
        checkUpdateInput(userset);
    }

    /**
     * Leaves out the name, which identifies the set and is not changed by an update. The display
     * name is checked as a name and the index as an index. The description, attribute, property
     * and the three extension fields are checked as descriptions.
     */
    private void checkUpdateInput(Userset userset) {
        SecurityFactory.getInstance().getValidator().checkNameEx(userset.getDisplayName(), USERSET_DISPLAY_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getDesc(), USERSET_DESC_DESC);
        SecurityFactory.getInstance().getValidator().checkIndexEx(userset.getIndex(), USERSET_INDEX_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getAttribute(), USERSET_ATTRIBUTE_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getProperty(), USERSET_PROPERTY_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getExt1(), USERSET_EXT1_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getExt2(), USERSET_EXT2_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(userset.getExt3(), USERSET_EXT3_DESC);
    }

    /**
     * String form of checkInput, used by createUserset(String, String, String), which only takes a
     * name, a display name and a description.
     */
    private void checkInput(String name, String displayName, String desc) {
        SecurityFactory.getInstance().getValidator().checkNameEx(name, USERSET_NAME_DESC);
        checkUpdateInput(displayName, desc);
    }

    private void checkUpdateInput(String displayName, String desc) {
        SecurityFactory.getInstance().getValidator().checkNameEx(displayName, USERSET_DISPLAY_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkDescEx(desc, USERSET_DESC_DESC);
    }

    /**
     * Runs a scalar statement and converts the result to int. A null result becomes 0, so a count
     * statement that yields nothing reads as no matches. Any non-null result must be an Integer,
     * or the cast throws ClassCastException.
     */
    private int queryForInt(String sqlName, Object param) {
        Object ret = SecurityFactory.getInstance().getDao().queryForObject(sqlName, param);
        if (ret == null) {
            return 0;
        }
        else {
            return ((Integer) ret).intValue();
        }
    }

    /**
     * Shared setup for paged list queries: validates filter and sort, creates an empty Filter when
     * none is given, and stores the ordering under OrderKey and OrderValue. With a null or empty
     * sort both keys get the marker NotSet; for example, getUsersets(null, 0, 10, null) sends a
     * filter holding only OrderKey=NotSet and OrderValue=NotSet. A filter supplied by the caller
     * is modified in place and returned.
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
        }
        else {
            filter.put("OrderKey", "NotSet");
            filter.put("OrderValue", "NotSet");
        }
        return filter;
    }

    /**
     * Adds a user as a direct member with type TYP_ES00. Null arguments raise
     * InvalidArgsException. A non-null name that fails validation surfaces as
     * UsersetNotExistException or UserNotExistException, because the existence checks swallow
     * validation errors. The set is checked before the user, so when both are missing the set
     * error is thrown.
     */
    public void addMember(String usersetName, String userName) {
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, USERSET_NAME_DESC);
        }
        if (userName == null) {
            throw new InvalidArgsException(userName, USER_NAME_DESC);
        }
        IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();
        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }
        if (!myUserManager.isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }
        // Adding an existing member is a silent no-op, which keeps at most one row per set, user
        // and type.
        if (!isMemberOfUserset(usersetName, userName)) {
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", userName);
            param.put("MemberType", "TYP_ES00");
            SecurityFactory.getInstance().getDao().insert("Userset.AddMember", param);
        }
    }

    /**
     * Nests one user set inside another as a member row of type TYP_ES01, after both sets are
     * confirmed to exist.
     */
    public void addNestedUserset(String usersetName, String nestedUsersetName) {
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, USERSET_NAME_DESC);
        }
        if (nestedUsersetName == null) {
            throw new InvalidArgsException(nestedUsersetName, NESTED_USERSET_NAME_DESC);
        }
        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }
        if (!isUsersetExist(nestedUsersetName)) {
            throw new UsersetNotExistException(nestedUsersetName);
        }
        // Rejects a set nested in itself and any link that would close a cycle; the arguments are
        // swapped to ask whether the outer set already sits somewhere below the inner one. For
        // example, if A contains B and B contains C, addNestedUserset(C, A) calls
        // isRecursiveNestedUserset(A, C), which finds C under A, so the call throws.
        if (usersetName.equals(nestedUsersetName) || isRecursiveNestedUserset(nestedUsersetName, usersetName)) {
            throw new UsersetInvalidNestedException(nestedUsersetName);
        }
        // An existing direct nesting is left alone rather than inserted a second time.
        if (!isNestedUserset(usersetName, nestedUsersetName)) {
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", nestedUsersetName);
            param.put("MemberType", "TYP_ES01");
            SecurityFactory.getInstance().getDao().insert("Userset.AddMember", param);
        }
    }

    /**
     * Creates a set from a name, display name and description, with sort index 0. It then re-reads
     * the set through getUserset, so the returned object comes from the store and not from the
     * parameter object built here.
     */
    public Userset createUserset(String name, String displayName, String desc) {
        checkInput(name, displayName, desc);
        // An existing name raises UsersetAlreadyExistException instead of inserting.
        if (!isUsersetExist(name)) {
            Userset param = new Userset(name);
            param.setDisplayName(displayName);
            param.setDesc(desc);
            param.setIndex(0);
            SecurityFactory.getInstance().getDao().insert("Userset.Insert", param);
            return getUserset(name);
        }
        else {
            throw new UsersetAlreadyExistException(name);
        }
    }

    /**
     * Works like the three-argument form, but inserts the caller's Userset as given, so the index
     * and the attribute, property and extension fields come from that object. checkInput
     * dereferences the argument, so a null userset fails with NullPointerException before any
     * validation message.
     */
    public Userset createUserset(Userset userset) {
        checkInput(userset);
        if (!isUsersetExist(userset.getName())) {
            SecurityFactory.getInstance().getDao().insert("Userset.Insert", userset);
            return getUserset(userset.getName());
        }
        else {
            throw new UsersetAlreadyExistException(userset.getName());
        }
    }

    /**
     * Low-level delete that passes its three arguments straight into the RemoveMember statement,
     * with no validation or existence checks. The other callers pass different subsets of these
     * keys, so which rows are removed depends on how that statement treats each key.
     */
    public void deleteMembers(String name, String memberName, String memberType) {
        HashMap param = new HashMap();
        param.put("SetName", name);
        param.put("MemberName", memberName);
        param.put("MemberType", memberType);

        // 删除用户集关联关系
        SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", param);
    }

    /**
     * Removes a set and every stored row that refers to it by name.
     */
    public void deleteUserset(String name) {
        if (name == null) {
            throw new InvalidArgsException(name, USERSET_NAME_DESC);
        }
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        // 删除用户集成员关系
        HashMap paramUserset = new HashMap();
        // First drops every row where this set is the container, both user members and nested
        // sets, since only SetName is given.
        paramUserset.put("SetName", name);
        SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", paramUserset);
        // 删除用户集隶属关系
        HashMap paramMember = new HashMap();
        // Then drops the rows where this set is nested inside other sets, so no parent keeps a
        // reference to the removed name.
        paramMember.put("MemberName", name);
        paramMember.put("MemberType", "TYP_ES01");
        SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", paramMember);
        // 销毁用户集Entry权限
        SecurityFactory.getInstance().getAuthorizationManager().revokeAuthorizations(name,
                "TYP_ES01", null, null, null);
        // 清理用户集信息
        Userset param = new Userset(name);
        // The set's own record is deleted last, after its memberships and its TYP_ES01
        // authorizations have been removed. The existence check at the top is the only guard, so a
        // second call with the same name throws UsersetNotExistException.
        SecurityFactory.getInstance().getDao().delete("Userset.Delete", param);
    }

    /**
     * Counts direct nested sets. The validated filter receives SetName and MemberType TYP_ES01 and
     * goes to QueryUsersetCount without ordering keys, since a count needs none.
     */
    public int getNestedUsersetCount(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES01");
        return queryForInt("Userset.QueryUsersetCount", filter);
    }

    /**
     * Paged list of direct nested sets. Offset and limit are passed to the DAO unchanged, and the
     * filter is validated inside prepareQuery.
     */
    public List getNestedUsersets(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryUsersetList", filter, offset, limit);
    }

    /**
     * Counts the sets that directly contain this one, matching it as MemberName rather than
     * SetName.
     */
    public int getParentUsersetCount(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES01");
        return queryForInt("Userset.QueryParentUsersetCount", filter);
    }

    /**
     * Paged list counterpart of getParentUsersetCount; the filter is validated here and again
     * inside prepareQuery.
     */
    public List getParentUsersets(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryParentUsersetList", filter, offset,
                limit);
    }

    /**
     * Recursive counterpart of getNestedUsersetCount; the recursive statement also receives
     * SetType TYP_ES01, the same code that nested-set rows use.
     */
    public int getRecursiveNestedUsersetCount(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES01");
        filter.put("SetType", "TYP_ES01");
        return queryForInt("Userset.QueryRecursiveUsersetCount", filter);
    }

    /**
     * Paged list of all sets reachable below this one, built with the same keys as
     * getRecursiveNestedUsersetCount plus the ordering keys.
     */
    public List getRecursiveNestedUsersets(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES01");
        filter.put("SetType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryRecursiveUsersetList", filter, offset,
                limit);
    }

    /**
     * Counts every set above this one through QueryRecursiveParentCount.
     * getRecursiveUsersetCountOfUser reuses that statement with MemberType TYP_ES00, so the member
     * type decides whether a set or a user is the starting point.
     */
    public int getRecursiveParentUsersetCount(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES01");
        filter.put("SetType", "TYP_ES01");
        return queryForInt("Userset.QueryRecursiveParentCount", filter);
    }

    /**
     * Paged list version of getRecursiveParentUsersetCount, with the same three keys.
     */
    public List getRecursiveParentUsersets(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES01");
        filter.put("SetType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryRecursiveParentList", filter, offset,
                limit);
    }

    /**
     * Counts users in this set or in any set nested below it. MemberType TYP_ES00 selects user
     * rows, and SetType TYP_ES01 is passed for following the nested-set rows.
     */
    public int getRecursiveUserCountOfUserset(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES00");
        filter.put("SetType", "TYP_ES01");
        return queryForInt("Userset.QueryRecursiveUserCount", filter);
    }

    /**
     * Paged list counterpart of getRecursiveUserCountOfUserset, with the same three keys plus the
     * ordering keys.
     */
    public List getRecursiveUsersOfUserset(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES00");
        filter.put("SetType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryRecursiveUserList", filter, offset,
                limit);
    }

    /**
     * The per-user queries check the user through the user manager instead of isUsersetExist, and
     * label errors with USER_NAME_DESC.
     */
    public int getRecursiveUsersetCountOfUser(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(name)) {
            throw new UserNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES00");
        filter.put("SetType", "TYP_ES01");
        return queryForInt("Userset.QueryRecursiveParentCount", filter);
    }

    /**
     * Lists every set the user belongs to, directly or through nesting, using the same
     * QueryRecursiveParentList statement as getRecursiveParentUsersets.
     */
    public List getRecursiveUsersetsOfUser(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(name)) {
            throw new UserNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES00");
        filter.put("SetType", "TYP_ES01");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryRecursiveParentList", filter, offset,
                limit);
    }

    /**
     * Counts direct user members only; users reached through nested sets are counted by
     * getRecursiveUserCountOfUserset.
     */
    public int getUserCountOfUserset(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES00");
        return queryForInt("Userset.QueryUserCount", filter);
    }

    /**
     * Paged list of direct user members, built with the same keys as getUserCountOfUserset.
     */
    public List getUsersOfUserset(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        if (!isUsersetExist(name)) {
            throw new UsersetNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("SetName", name);
        filter.put("MemberType", "TYP_ES00");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryUserList", filter, offset, limit);
    }

    /**
     * Loads one set by name, using a Userset that holds just the name as the parameter. It never
     * returns null and throws UsersetNotExistException instead, and isUsersetExist relies on that
     * by catching the exception.
     */
    public Userset getUserset(String name) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USERSET_NAME_DESC);
        Userset param = new Userset(name);
        Userset userset = (Userset) SecurityFactory.getInstance().getDao().queryForObject("Userset.Query", param);
        if (userset != null) {
            return userset;
        }
        else {
            throw new UsersetNotExistException(name);
        }
    }

    /**
     * Counts all sets matching the filter. Unlike the other count methods, a null filter is passed
     * to the statement as is, not replaced by an empty Filter.
     */
    public int getUsersetCount(Filter filter) {
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        return queryForInt("Userset.Count", filter);
    }

    /**
     * Counts the sets that directly contain the user, reusing the parent-set count statement with
     * MemberType TYP_ES00.
     */
    public int getUsersetCountOfUser(String name, Filter filter) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(name)) {
            throw new UserNotExistException(name);
        }
        if (filter == null) {
            filter = new Filter();
        }
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES00");
        return queryForInt("Userset.QueryParentUsersetCount", filter);
    }

    /**
     * Lists all sets. No name keys are added, so only the caller's filter and the ordering keys
     * reach QueryList.
     */
    public List getUsersets(Filter filter, int offset, int limit, SortCondition sort) {
        filter = prepareQuery(filter, sort);
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryList", filter, offset, limit);
    }

    /**
     * Paged list of the sets that directly contain the user, using the same statement as
     * getParentUsersets but with MemberType TYP_ES00.
     */
    public List getUsersetsOfUser(String name, Filter filter, int offset, int limit, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkValueEx(name, USER_NAME_DESC);
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(name)) {
            throw new UserNotExistException(name);
        }
        filter = prepareQuery(filter, sort);
        filter.put("MemberName", name);
        filter.put("MemberType", "TYP_ES00");
        return SecurityFactory.getInstance().getDao().queryForList("Userset.QueryParentUsersetList", filter, offset,
                limit);
    }

    /**
     * Tests for a direct user membership row, where a count above zero means true. Any exception,
     * from validation or from the DAO, is caught and reported as false, so callers such as
     * addMember cannot tell an invalid name from a missing membership.
     */
    public boolean isMemberOfUserset(String usersetName, String userName) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(usersetName, USERSET_NAME_DESC);
            SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", userName);
            param.put("MemberType", "TYP_ES00");
            int member_count = queryForInt("Userset.MemberCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Same pattern for a direct nesting of nestedUsersetName inside usersetName, counted with
     * MemberType TYP_ES01.
     */
    public boolean isNestedUserset(String usersetName, String nestedUsersetName) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(usersetName, USERSET_NAME_DESC);
            SecurityFactory.getInstance().getValidator().checkNameEx(nestedUsersetName, NESTED_USERSET_NAME_DESC);
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", nestedUsersetName);
            param.put("MemberType", "TYP_ES01");
            int member_count = queryForInt("Userset.MemberCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Asks whether this set is nested inside any other set. Only MemberName is given, so the count
     * spans all containers. isUsersetNested is the opposite case: it puts the name in SetName and
     * asks whether the set contains nested sets.
     */
    public boolean isNestedUserset(String name) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(name, USERSET_NAME_DESC);
            HashMap param = new HashMap();
            param.put("MemberName", name);
            param.put("MemberType", "TYP_ES01");
            int member_count = queryForInt("Userset.MemberCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * True when the user is a member of the set directly or through any chain of nested sets; the
     * recursive count statement gets the same keys as getRecursiveUserCountOfUserset.
     */
    public boolean isRecursiveMemberOfUserset(String usersetName, String userName) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(usersetName, USERSET_NAME_DESC);
            SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", userName);
            param.put("MemberType", "TYP_ES00");
            param.put("SetType", "TYP_ES01");
            int member_count = queryForInt("Userset.RecursiveMemberCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * True when nestedUsersetName lies anywhere below usersetName, not only as a direct child.
     * addNestedUserset calls it with the arguments reversed to detect cycles.
     */
    public boolean isRecursiveNestedUserset(String usersetName, String nestedUsersetName) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(usersetName, USERSET_NAME_DESC);
            SecurityFactory.getInstance().getValidator().checkNameEx(nestedUsersetName, NESTED_USERSET_NAME_DESC);
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", nestedUsersetName);
            param.put("MemberType", "TYP_ES01");
            param.put("SetType", "TYP_ES01");
            int member_count = queryForInt("Userset.RecursiveUsersetCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Existence is decided by whether getUserset succeeds. A missing set makes getUserset throw
     * UsersetNotExistException, and the catch turns that, or a name the validator rejects, into
     * false.
     */
    public boolean isUsersetExist(String name) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(name, USERSET_NAME_DESC);
            if (getUserset(name) == null) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Asks whether this set contains at least one nested set, keyed by SetName.
     */
    public boolean isUsersetNested(String name) {
        try {
            SecurityFactory.getInstance().getValidator().checkNameEx(name, USERSET_NAME_DESC);
            HashMap param = new HashMap();
            param.put("SetName", name);
            param.put("MemberType", "TYP_ES01");
            int member_count = queryForInt("Userset.MemberCount", param);
            if (member_count <= 0) {
                return (false);
            }
            else {
                return (true);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Mirror of addMember, with the same checks in the same order. The delete runs only when a
     * direct membership exists, so removing a non-member is a silent no-op, and memberships gained
     * through nested sets are untouched.
     */
    public void removeMember(String usersetName, String userName) {
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, USERSET_NAME_DESC);
        }
        if (userName == null) {
            throw new InvalidArgsException(userName, USER_NAME_DESC);
        }
        IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();
        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }
        if (!myUserManager.isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }
        if (isMemberOfUserset(usersetName, userName)) {
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", userName);
            param.put("MemberType", "TYP_ES00");
            SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", param);
        }
    }

    /**
     * Deletes all of the user's direct membership rows across every set in one statement. Unlike
     * removeMember, it validates the name with checkNameEx instead of a null check. Nested-set
     * rows are untouched because MemberType is fixed to TYP_ES00.
     */
    public void removeMemberFromAllUsersets(String userName) {
        SecurityFactory.getInstance().getValidator().checkNameEx(userName, USER_NAME_DESC);
        IUserManager myUserManager = SecurityFactory.getInstance().getUserManager();
        if (!myUserManager.isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }
        HashMap param = new HashMap();
        param.put("MemberName", userName);
        param.put("MemberType", "TYP_ES00");
        SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", param);
    }

    /**
     * Removes only a direct nesting. Deeper nestings reached through the child stay in place, and
     * a link that does not exist is a no-op.
     */
    public void removeNestedUserset(String usersetName, String nestedUsersetName) {
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, USERSET_NAME_DESC);
        }
        if (nestedUsersetName == null) {
            throw new InvalidArgsException(nestedUsersetName, NESTED_USERSET_NAME_DESC);
        }
        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }
        if (!isUsersetExist(nestedUsersetName)) {
            throw new UsersetNotExistException(nestedUsersetName);
        }
        if (isNestedUserset(usersetName, nestedUsersetName)) {
            HashMap param = new HashMap();
            param.put("SetName", usersetName);
            param.put("MemberName", nestedUsersetName);
            param.put("MemberType", "TYP_ES01");
            SecurityFactory.getInstance().getDao().delete("Userset.RemoveMember", param);
        }
    }

    /**
     * Updates a set found by its name, which cannot itself be changed here. Null checks raise
     * InvalidArgsException and editable fields go through checkUpdateInput. A name the validator
     * rejects reaches isUsersetExist and becomes UsersetNotExistException. The caller's object is
     * passed directly as the statement parameter, and the result is re-read through getUserset.
     */
    public Userset updateUserset(Userset userset) {
        if (userset == null) {
            throw new InvalidArgsException(null, USERSET_DESC);
        }
        if (userset.getName() == null) {
            throw new InvalidArgsException(userset.getName(), USERSET_NAME_DESC);
        }
        checkUpdateInput(userset);
        if (isUsersetExist(userset.getName())) {
            Userset param = userset;
            SecurityFactory.getInstance().getDao().update("Userset.Update", param);
            return getUserset(userset.getName());
        }
        else {
            throw new UsersetNotExistException(userset.getName());
        }
    }

}
