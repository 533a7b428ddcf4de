/*
 * Maps user, userset and resourceset authorization calls onto a few abstract primitives (grant,
 * revoke, revokeAuthorizations, query, count, isGrant and the permission methods), all keyed by
 * subject name and type, object name and type, and operation. The overloads fill in fixed type
 * codes: TYP_ES00 for users, TYP_ES01 for usersets and TYP_ES02 for resourcesets, matching the
 * lookups in checkInnerType. Where an overload leaves a side open, it passes null for that side.
 * Only the subject and object query paths check their arguments: they reject nulls through the
 * SecurityFactory singleton, then look up the named entity before delegating. The grant, revoke
 * and isGrant wrappers pass their arguments straight through unchecked.
 */
package com.renrirex.platform.core.security.authorization;

import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

public abstract class AuthorizationManagerBase implements IAuthorizationManager {

    /**
     * Labels passed to invalidArgs along with the rejected value, naming which argument failed;
     * they are protected, so subclasses can reuse them for their own checks.
     */
    protected static final String SUBJECT_NAME_DESC = "授权主体标识";
    protected static final String SUBJECT_TYPE_DESC = "授权主体类型";
    protected static final String OBJECT_NAME_DESC = "授权客体标识";
    protected static final String OBJECT_TYPE_DESC = "授权客体类型";
    protected static final String USER_NAME_DESC = "用户标识";
    protected static final String RESOURCE_NAME_DESC = "资源标识";
    protected static final String RESOURCE_TYPE_DESC = "资源类型";
    protected static final String OPERATION_DESC = "操作类型";

    // Authoriztion manipulation

    public abstract void grant(String sub, String subType, String obj, String objType, String opt);

    /**
     * Fixes the object type to the resourceset code, so grantUser("u", "rs", "read") becomes
     * grant("u", "TYP_ES00", "rs", "TYP_ES02", "read").
     */
    public void grantUser(String userName, String resoucesetName, String operation) {
        this.grantUser(userName, resoucesetName, "TYP_ES02", operation);
    }

    /**
     * The subject type is fixed to the user code, while the object type stays free, so a user can
     * be granted on any kind of object, not only resourcesets.
     */
    public void grantUser(String userName, String objectName, String objectType, String operation) {
        this.grant(userName, "TYP_ES00", objectName, objectType, operation);
    }

    /**
     * Same as grantUser but with the userset subject code TYP_ES01.
     */
    public void grantUserset(String usersetName, String objectName, String objectType, String operation) {
        this.grant(usersetName, "TYP_ES01", objectName, objectType, operation);
    }

    public void grantUserset(String usersetName, String resourcesetName, String operation) {
        this.grantUserset(usersetName, resourcesetName, "TYP_ES02", operation);
    }

    /**
     * revoke is reached here only with the caller's full tuple, while revokeAuthorizations is also
     * called with null subject or null object fields, so implementations of revokeAuthorizations
     * must accept nulls on one side.
     */
    public abstract void revoke(String sub, String subType, String obj, String objType, String opt);

    public abstract void revokeAuthorizations(String sub, String subType, String obj, String objType, String opt);

    public void revokeUser(String userName, String objectName, String objectType, String operation) {
        this.revoke(userName, "TYP_ES00", objectName, objectType, operation);
    }

    public void revokeUser(String userName, String resourcesetName, String operation) {
        this.revokeUser(userName, resourcesetName, "TYP_ES02", operation);
    }

    public void revokeUserset(String usersetName, String objectName, String objectType, String operation) {
        this.revoke(usersetName, "TYP_ES01", objectName, objectType, operation);
    }

    public void revokeUserset(String usersetName, String resourcesetName, String operation) {
        this.revokeUserset(usersetName, resourcesetName, "TYP_ES02", operation);
    }

    /**
     * Passes null object name and type, so only the subject and the operation narrow what is
     * revoked. There are no null checks here, so a null subjectName reaches revokeAuthorizations
     * as is.
     */
    public void revokeSubject(String subjectName, String subjectType, String operation) {
        this.revokeAuthorizations(subjectName, subjectType, null, null, operation);
    }

    /**
     * Mirror of revokeSubject: the subject fields are null and only the object and the operation
     * are given.
     */
    public void revokeObject(String objectName, String objectType, String operation) {
        this.revokeAuthorizations(null, null, objectName, objectType, operation);
    }

    /**
     * revoke all user's authorizations for a specific operation
     * 
     * @param userName
     * @param operation
     */
    public void revokeUser(String userName, String operation) {
        // Trace: revokeUser("u", "read") goes to revokeSubject("u", "TYP_ES00", "read"), then to
        // revokeAuthorizations("u", "TYP_ES00", null, null, "read"). Mind the arity: the
        // three-string revokeUser revokes a single resourceset entry instead.
        this.revokeSubject(userName, "TYP_ES00", operation);
    }

    public void revokeUserset(String usersetName, String operation) {
        this.revokeSubject(usersetName, "TYP_ES01", operation);
    }

    /**
     * revoke all authorization for the specific resourceset
     * 
     * @param resourcesetName
     * @param operation
     */
    public void revokeResourceset(String resourcesetName, String operation) {
        this.revokeObject(resourcesetName, "TYP_ES02", operation);
    }

    // Authorization query

    public abstract List getAuthorizations(String sub, String subType, String obj, String objType, String opt,
            int start, int count, SortCondition ordering);

    public abstract int getAuthorizationCount(String sub, String subType, String obj, String objType, String opt);

    /**
     * All five criteria are null, so this pages over every authorization; start, count and
     * ordering pass through unchanged.
     */
    public List getAuthorizations(int start, int count, SortCondition ordering) {
        return getAuthorizations(null, null, null, null, null, start, count, ordering);
    }

    public int getAuthorizationCount() {
        return getAuthorizationCount(null, null, null, null, null);
    }

    public List getSubjectAuthorizations(String subjectName, String subjectType, String operation, int start, int count,
            SortCondition ordering) {
        // The checks run in order (name, type, operation), so the first null found is the one
        // reported. The value from invalidArgs is thrown here, and because the method declares no
        // throws clause it must be unchecked.
        if (subjectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(subjectName, SUBJECT_NAME_DESC);
        }

        if (subjectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(subjectType, SUBJECT_TYPE_DESC);
        }

        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }

        // Runs only after the null checks, so the lookup never sees a null name. A type outside
        // the three codes triggers no lookup, and the query goes ahead.
        this.checkInnerType(subjectName, subjectType);
        return getAuthorizations(subjectName, subjectType, null, null, operation, start, count, ordering);
    }

    /**
     * Uses the same checks in the same order as getSubjectAuthorizations, so a count is refused
     * for exactly the inputs its list query would refuse.
     */
    public int getSubjectAuthorizationCount(String subjectName, String subjectType, String operation) {
        if (subjectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(subjectName, SUBJECT_NAME_DESC);
        }

        if (subjectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(subjectType, SUBJECT_TYPE_DESC);
        }

        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }

        this.checkInnerType(subjectName, subjectType);
        return getAuthorizationCount(subjectName, subjectType, null, null, operation);
    }

    public List getObjectAuthorizations(String objectName, String objectType, String operation, int start, int count,
            SortCondition ordering) {
        // Object-side twin of the subject checks; it uses the OBJECT_* labels, so the error names
        // the object arguments.
        if (objectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectName, OBJECT_NAME_DESC);
        }

        if (objectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectType, OBJECT_TYPE_DESC);
        }

        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }

        // For an object type of TYP_ES02 this looks up the resourceset. Object types other than
        // the three codes are not checked.
        this.checkInnerType(objectName, objectType);
        return getAuthorizations(null, null, objectName, objectType, operation, start, count, ordering);
    }

    public int getObjectAuthorizationCount(String objectName, String objectType, String operation) {
        if (objectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectName, OBJECT_NAME_DESC);
        }

        if (objectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectType, OBJECT_TYPE_DESC);
        }

        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }

        this.checkInnerType(objectName, objectType);
        return getAuthorizationCount(null, null, objectName, objectType, operation);
    }

    /**
     * Unlike the grant and revoke wrappers, user queries go through the checked subject path, so a
     * null userName or operation is rejected before any query.
     */
    public List getUserAuthorizations(String userName, String operation, int start, int count, SortCondition ordering) {
        return this.getSubjectAuthorizations(userName, "TYP_ES00", operation, start, count, ordering);
    }

    public int getUserAuthorizationCount(String userName, String operation) {
        return this.getSubjectAuthorizationCount(userName, "TYP_ES00", operation);
    }

    public List getUsersetAuthorizations(String usersetName, String operation, int start, int count,
            SortCondition ordering) {
        // Userset queries reuse the subject path with TYP_ES01, so checkInnerType looks up the
        // userset by name.
        return this.getSubjectAuthorizations(usersetName, "TYP_ES01", operation, start, count, ordering);
    }

    public int getUsersetAuthorizationCount(String usersetName, String operation) {
        return this.getSubjectAuthorizationCount(usersetName, "TYP_ES01", operation);
    }

    public List getResourcesetAuthorizations(String resourcesetName, String operation, int start, int count,
            SortCondition ordering) {
        // Resourceset queries go through the object path, so nulls are rejected and the
        // resourceset is looked up before the query.
        return this.getObjectAuthorizations(resourcesetName, "TYP_ES02", operation, start, count, ordering);
    }

    public int getResourcesetAuthorizationCount(String resourcesetName, String operation) {
        return this.getObjectAuthorizationCount(resourcesetName, "TYP_ES02", operation);
    }

    public abstract boolean isGrant(String sub, String subType, String obj, String objType, String opt);

    public boolean isGrantUser(String userName, String objectName, String objectType, String operation) {
        // No argument checks here; nulls are handed to the abstract isGrant unchanged.
        return this.isGrant(userName, "TYP_ES00", objectName, objectType, operation);
    }

    public boolean isGrantUser(String userName, String resourcesetName, String operation) {
        // Three strings mean a resourceset object: isGrantUser("u", "rs", "read") ends as
        // isGrant("u", "TYP_ES00", "rs", "TYP_ES02", "read").
        return this.isGrantUser(userName, resourcesetName, "TYP_ES02", operation);
    }

    public boolean isGrantUserset(String usersetName, String objectName, String objectType, String operation) {
        return this.isGrant(usersetName, "TYP_ES01", objectName, objectType, operation);
    }

    public boolean isGrantUserset(String usersetName, String resourcesetName, String operation) {
        return this.isGrantUserset(usersetName, resourcesetName, "TYP_ES02", operation);
    }

    public abstract List getUserPermissions(String userName, String operation, int start, int count,
            SortCondition ordering);

    public abstract int getUserPermissionCount(String userName, String operation);

    public abstract List getResourcePermissions(String resourceName, String resourceType, String operation, int start,
            int count, SortCondition ordering);

    public abstract int getResourcePermissionCount(String resourceName, String resourceType, String operation);

    public abstract List getPermissionPaths(String sub, String subType, String objectName, String objectType,
            String opt, int start, int count, SortCondition ordering);

    public abstract int getPermissionPathCount(String sub, String subType, String objectName, String objectType,
            String operation);

    public abstract List getUserPermissionPaths(String userName, String operation, int start, int count,
            SortCondition ordering);

    public abstract int getUserPermissionPathCount(String userName, String operation);

    public abstract List getResourcePermissionPaths(String resourceName, String resourceType, String operation,
            int start, int count, SortCondition ordering);

    public abstract int getResourcePermissionPathCount(String resourceName, String resourceType, String operation);

    public List getPermissionPaths(String userName, String resoucesetName, String resourceType, String operation,
            int start, int count, SortCondition ordering) {
        // This seven-argument overload differs from the abstract eight-argument one only by
        // lacking subType, which it fixes to the user code. It leaves resourceType to the caller.
        return this.getPermissionPaths(userName, "TYP_ES00", resoucesetName, resourceType, operation, start, count,
                ordering);
    }

    public int getPermissionPathCount(String userName, String resoucesetName, String resourceType, String operation) {
        return this.getPermissionPathCount(userName, "TYP_ES00", resoucesetName, resourceType, operation);
    }

    public abstract boolean hasPermission(String sub, String subType, String objectName, String objectType,
            String operation);

    /**
     * The four-string form treats the first argument as a user; callers with a userset subject
     * must use the five-string abstract form.
     */
    public boolean hasPermission(String userName, String resoucesetName, String resourceType, String operation) {
        return this.hasPermission(userName, "TYP_ES00", resoucesetName, resourceType, operation);
    }

    /**
     * Looks up the named user, userset or resourceset for the inner types, so that a missing one is reported.
     */
    protected void checkInnerType(String name, String type) {
        // The three conditions are separate ifs, but the codes differ, so at most one lookup runs.
        // The return value is discarded, so any rejection of an unknown name can only come from
        // the manager's own get call.
        if ("TYP_ES00".equals(type)) {
            SecurityFactory.getInstance().getUserManager().getUser(name);
        }
        if ("TYP_ES01".equals(type)) {
            SecurityFactory.getInstance().getUsersetManager().getUserset(name);
        }
        if ("TYP_ES02".equals(type)) {
            SecurityFactory.getInstance().getResourcesetManager().getResourceset(name);
        }
    }

}
