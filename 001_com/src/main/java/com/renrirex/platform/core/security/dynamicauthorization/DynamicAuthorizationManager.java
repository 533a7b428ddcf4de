/*
 * Stores, checks and lists grants that tie a named dynamic user set to an object and an operation,
 * through a DAO obtained from SecurityFactory and named SQL statements. Each public method packs
 * its arguments into a DynamicAuthorization, which also acts as a key-value map for extra entries
 * such as sort order and a fixed resource set type, and passes it to one statement. Granting
 * validates input and looks for an existing grant before inserting. The two
 * userHasDynamicPermission overloads read the grants for a resource or resource set and
 * reflectively call a checker class named by each grant's dynamic type, stopping at the first
 * match. No state is held between calls; every method goes back to the factory singleton.
 */
package com.renrirex.platform.core.security.dynamicauthorization;

import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.dynamictype.DynamicType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so instances share nothing; checkInnerType and the resource set queries used
 * below are inherited from DynamicAuthorizationManagerBase.
 */
public class DynamicAuthorizationManager extends DynamicAuthorizationManagerBase {
    
    @Override
    public void grantDynamicUserset(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) {
        // Validation runs first so that a bad name or type fails before any read or write reaches
        // the DAO.
        checkInput(dynamicUsersetName, dynamicUsersetType, objectName, objectType, operation);
        // Inserting only when no grant is found keeps this call repeatable: a second call with the
        // same five values finds the first row and inserts nothing.
        if (!isDynamicGrant(dynamicUsersetName, dynamicUsersetType, objectName, objectType,
                            operation))
        {
            DynamicAuthorization dynamicAuthorization = new DynamicAuthorization();
            dynamicAuthorization.setDynamicUsersetName(dynamicUsersetName);
            dynamicAuthorization.setDynamicUsersetType(dynamicUsersetType);
            dynamicAuthorization.setObjectName(objectName);
            dynamicAuthorization.setObjectType(objectType);
            dynamicAuthorization.setOperation(operation);
            
            // The DynamicAuthorization object is the whole parameter set for the Insert statement,
            // so all five setters above must run before this call.
            SecurityFactory.getInstance().getDao().insert("DynamicAuthorization.Insert", 
                                                          dynamicAuthorization);
        }
    }
    
    /**
     * Shared by grantDynamicUserset only; revokeDynamicUserset does its own null checks instead of
     * these validator checks.
     */
    private void checkInput(String dynamicUsersetName, String dynamicUsersetType, 
            String objectName, String objectType, String operation) 
    {
        // Names and types go to different validator checks (checkNameEx versus checkTypeEx); the
        // operation is checked as a type.
        SecurityFactory.getInstance().getValidator().checkNameEx(dynamicUsersetName, "动态用户集标识");
        SecurityFactory.getInstance().getValidator().checkTypeEx(dynamicUsersetType, "动态用户集类型");
        SecurityFactory.getInstance().getValidator().checkNameEx(objectName, "授权客体标识");
        SecurityFactory.getInstance().getValidator().checkTypeEx(objectType, "授权客体类型");
        SecurityFactory.getInstance().getValidator().checkTypeEx(operation, "操作类型");
        
        // The returned DynamicType is discarded, so this call matters only for whatever checks or
        // exceptions getDynamicType itself raises for the given type.
        SecurityFactory.getInstance().getDynamicTypeManager().getDynamicType(dynamicUsersetType);
        
        // Inner object check
        checkInnerType(objectName,objectType);
    }
    
    /**
     * Turns a single-value query into an int: a null result becomes 0, so "no row" and "count of
     * zero" look the same to callers.
     */
    private int queryForInt(String sqlName, Object param) {
        Object ret = SecurityFactory.getInstance().getDao().queryForObject(sqlName, param);
        if (ret == null) return 0;
        // The result is cast to Integer, so a statement that returns another numeric type would
        // raise ClassCastException here.
        return ((Integer)ret).intValue();
    }
    
    /**
     * Null-safe: any null argument yields false without touching the database.
     */
    @Override
    public boolean isDynamicGrant(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) 
    {
        if (dynamicUsersetName == null || dynamicUsersetType == null || objectName == null || objectType == null || operation == null) {
            return false;
        }
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(objectName);
        param.setObjectType(objectType);
        param.setOperation(operation);
        
        // Only a result of exactly 1 counts as granted; 0 or a null result both give false.
        int ret = queryForInt("DynamicAuthorization.IsGrant", param);
        return (ret == 1);
    }
    
    /**
     * Unlike revokeDynamicUserset, nothing is checked here; every argument, null included, goes
     * into the parameter object as given and the Delete statement decides what matches.
     */
    @Override
    public void revokeDynamicAuthorizations(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) 
    {
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(objectName);
        param.setObjectType(objectType);
        param.setOperation(operation);
        
        SecurityFactory.getInstance().getDao().delete("DynamicAuthorization.Delete", param);
    }
    
    /**
     * Strict variant of revoke: every argument must be non-null and the object must pass
     * checkInnerType before the delete is delegated.
     */
    @Override
    public void revokeDynamicUserset(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) 
    {
        // invalidArgs builds the exception that is thrown; the value passed in is always null at
        // this point, paired with a field label for the message.
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (objectName == null) throw SecurityFactory.getInstance().invalidArgs(objectName, "授权客体标识");
        if (objectType == null) throw SecurityFactory.getInstance().invalidArgs(objectType, "授权客体类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        // Inner object check
        checkInnerType(objectName,objectType);
        
        // The actual delete is shared with revokeDynamicAuthorizations, so both paths hit the same
        // Delete statement.
        revokeDynamicAuthorizations(dynamicUsersetName, dynamicUsersetType, objectName, objectType, operation);
    }
    
    /**
     * Same null handling and exact-1 test as isDynamicGrant, but runs a different statement and
     * adds the resource set type entry first.
     */
    @Override
    public boolean dynamicUsersetHasPermission(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) 
    {
        if (dynamicUsersetName == null || dynamicUsersetType == null || objectName == null || 
            objectType == null || operation == null) 
        {
            return false;
        }
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(objectName);
        param.setObjectType(objectType);
        param.setOperation(operation);
        // The permission statement reads the ResourcesetTypeName entry, so it must be set before
        // the query runs.
        injectTypeInfo(param);
        
        int ret = queryForInt("DynamicAuthorization.DynamicUsersetHasPermission", param);
        return (ret == 1);
    }

    /**
     * No null checks: unset fields stay null, and how they filter is left to the Count statement.
     */
    @Override
    public int getDynamicAuthorizationCount(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation) 
    {
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(objectName);
        param.setObjectType(objectType);
        param.setOperation(operation);
       
        return queryForInt("DynamicAuthorization.Count", param);
    }

    /**
     * Paged listing: offset and limit go straight to the DAO; the sort entries are always present
     * because injectSortCondition fills them either way.
     */
    @Override
    public List getDynamicAuthorizations(String dynamicUsersetName, String dynamicUsersetType,
            String objectName, String objectType, String operation, int offset, int limit,
            SortCondition sort) 
    {
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(objectName);
        param.setObjectType(objectType);
        param.setOperation(operation);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance().getDao().queryForList("DynamicAuthorization.Query", 
                                                                   param,
                                                                   offset, 
                                                                   limit);
    }

    /**
     * Ensures both OrderKey and OrderValue are always set, so the SQL can test for the "NotSet"
     * marker instead of a missing key; for example a null sort, or one whose size is 0, gives
     * OrderKey = OrderValue = "NotSet".
     */
    private void injectSortCondition(SortCondition sort, DynamicAuthorization param) {
        if (sort != null && sort.size() > 0) {
            param.put("OrderKey", sort.getSortKey());
            param.put("OrderValue", sort.getSortValue());
        } else {
            param.put("OrderKey", "NotSet");
            param.put("OrderValue", "NotSet");
        }
    }

    /**
     * Resource arguments are stored in the object name and type fields, so the same
     * DynamicAuthorization shape serves both object and resource queries.
     */
    @Override
    public int getDynamicPermissionPathCount(String dynamicUsersetName, String dynamicUsersetType,
            String resourceName, String resourceType, String operation) 
    {
        // Each argument is checked separately, so the exception names the first null field in this
        // order: user set name, user set type, resource name, resource type, operation.
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        injectTypeInfo(param);
       
        return queryForInt("DynamicAuthorization.DynamicPermissionPathCount", param);
    }

    /**
     * Combines the strict null checks, the type entry and the sort entries before the paged path
     * query.
     */
    @Override
    public List getDynamicPermissionPaths(String dynamicUsersetName, String dynamicUsersetType,
            String resourceName, String resourceType, String operation, int offset, int limit,
            SortCondition sort) 
    {
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        // The type entry and the sort entries are separate keys, so their order here does not
        // matter; both must be in place before the query.
        injectTypeInfo(param);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance().getDao().queryForList("DynamicAuthorization.DynamicPermissionPaths", 
                                                                   param,
                                                                   offset, 
                                                                   limit);
    }

    /**
     * Counts by user set and operation only; object fields stay unset in the parameter.
     */
    @Override
    public int getDynamicUsersetPermissionCount(String dynamicUsersetName,
            String dynamicUsersetType, String operation) 
    {
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        return queryForInt("DynamicAuthorization.DynamicUsersetPermissionCount", param);
    }

    /**
     * Same inputs as getDynamicUsersetPermissionCount, but runs the path-count statement.
     */
    @Override
    public int getDynamicUsersetPermissionPathCount(String dynamicUsersetName,
           String dynamicUsersetType, String operation) 
    {
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setOperation(operation);
        injectTypeInfo(param);
       
        return queryForInt("DynamicAuthorization.DynamicUsersetPermissionPathCount", param);
    }

    /**
     * Paged counterpart of getDynamicUsersetPermissionPathCount with the same three required
     * arguments.
     */
    @Override
    public List getDynamicUsersetPermissionPaths(String dynamicUsersetName,
            String dynamicUsersetType, String operation, int offset, int limit, SortCondition sort) 
    {
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance().getDao().queryForList("DynamicAuthorization.DynamicUsersetPermissionPaths", 
                                                                   param, offset, limit);
    }

    /**
     * Paged counterpart of getDynamicUsersetPermissionCount; userHasDynamicPermission relies on
     * the resource-side variant of this pattern.
     */
    @Override
    public List getDynamicUsersetPermissions(String dynamicUsersetName,
            String dynamicUsersetType, String operation, int offset, int limit, SortCondition sort) 
    {
        if (dynamicUsersetName == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, "动态用户集标识");
        if (dynamicUsersetType == null) throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, "动态用户集类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setDynamicUsersetName(dynamicUsersetName);
        param.setDynamicUsersetType(dynamicUsersetType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance().getDao().queryForList("DynamicAuthorization.DynamicUsersetPermissions", 
                                                                   param, offset, limit);
    }

    /**
     * Adds the fixed ResourcesetTypeName entry used by the permission and path statements; the
     * same constant is compared against resourceType in userHasDynamicPermission.
     */
    private void injectTypeInfo(DynamicAuthorization param) {
        param.put("ResourcesetTypeName", "TYP_ES02");
    }

    /**
     * Counts grants for one resource and operation; userHasDynamicPermission uses this count as
     * its loop bound.
     */
    @Override
    public int getResourceDynamicPermissionCount(String resourceName,
            String resourceType, String operation) {
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        return queryForInt("DynamicAuthorization.ResourceDynamicPermissionCount", param);
    }

    /**
     * Resource-side path count; user set fields stay unset.
     */
    @Override
    public int getResourceDynamicPermissionPathCount(String resourceName,
            String resourceType, String operation) 
    {
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        injectTypeInfo(param);
       
        return queryForInt("DynamicAuthorization.ResourceDynamicPermissionPathCount", param);
    }

    /**
     * Paged resource-side path listing with the type and sort entries added.
     */
    @Override
    public List getResourceDynamicPermissionPaths(String resourceName,
            String resourceType, String operation, int offset, int limit, SortCondition sort) 
    {
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance().getDao().queryForList("DynamicAuthorization.ResourceDynamicPermissionPaths", 
                                                                   param, offset, limit);
    }

    /**
     * Returns the grants for one resource; the four-argument userHasDynamicPermission casts each
     * element to DynamicUserset, so the Query mapping must produce that type.
     */
    @Override
    public List getResourceDynamicPermissions(String resourceName, String resourceType,
            String operation, int offset, int limit, SortCondition sort) 
    {
        if (resourceName == null) throw SecurityFactory.getInstance().invalidArgs(resourceName, "资源标识");
        if (resourceType == null) throw SecurityFactory.getInstance().invalidArgs(resourceType, "资源类型");
        if (operation == null) throw SecurityFactory.getInstance().invalidArgs(operation, "操作类型");
        
        DynamicAuthorization param = new DynamicAuthorization();
        param.setObjectName(resourceName);
        param.setObjectType(resourceType);
        param.setOperation(operation);
        injectTypeInfo(param);
        
        injectSortCondition(sort, param);
        
        return SecurityFactory.getInstance()
                    .getDao()
                    .queryForList("DynamicAuthorization.ResourceDynamicPermissions", param, offset, limit);
    }

    /**
     * Answers whether a user reaches a resource through any dynamic user set; every failure, from
     * missing input to a reflection error, ends as false rather than an exception.
     */
    @Override
    public boolean userHasDynamicPermission(String userName, String resourceName,
            String resourceType, String operation) 
    {
        if (userName == null || resourceName == null || resourceType == null ||
            operation == null) 
        {
            return false;
        }
        // An unknown user is rejected before any grant is read or any checker is loaded.
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(userName)) {
            return false;
        }
        
        // A resource whose type equals the constant from injectTypeInfo is rejected outright on
        // this path.
        if(resourceType.equals("TYP_ES02")) {
            return false;
        }
        
        List dynamicUsersetList;
        
        try {
            // Fetched from offset 0 with limit -1 and no sort; what -1 means is decided by the
            // DAO.
            dynamicUsersetList = getResourceDynamicPermissions(resourceName, resourceType, 
                                                               operation, 0, -1, null);
		    // The loop is bounded by this separate count query, not by the list size; if the count
		    // exceeds the list, get(i) throws and the catch below returns false.
		    int count = getResourceDynamicPermissionCount(resourceName, resourceType, operation);
		    for (int i = 0; i < count; i++) {
			       DynamicUserset dynamicUserset = (DynamicUserset) dynamicUsersetList.get(i);
			       
			       // The checker's class and method come from the dynamic type of each user set,
			       // so different sets can be decided by different code.
			       DynamicType dynamicType = SecurityFactory.getInstance().getDynamicTypeManager().getDynamicType(dynamicUserset.getDynamicUsersetType());
			       
			       // For example, with three grants where the second checker answers "true", the
			       // first is tried, the second returns true, and the third checker is never
			       // loaded.
			       boolean hasPermission = invokeMethod(dynamicType.getClassName(),dynamicType.getMethodName(),
			    	   					    userName,
			    	   					    dynamicUserset.getDynamicUsersetName(),
			    	   					    dynamicUserset.getDynamicUsersetType());
			    	 
			       if(hasPermission) {
			           return true;
			       }
		    }
		    return false;
        } catch (Exception e) {
        	// Any exception, including ClassCastException from the cast above, is printed to
        	// stderr and swallowed, and the method falls through to false.
        	e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Resource set form of the check: besides the user, the resource set itself must exist before
     * any grant is read.
     */
    @Override
    public boolean userHasDynamicPermission(String userName, String resourcesetName, String operation) 
    {
        if (userName == null || resourcesetName == null || operation == null) 
        {
            return false;
        }
        if (!SecurityFactory.getInstance().getUserManager().isUserExist(userName)) {
            return false;
        }
        // Rejecting an unknown resource set here keeps it from reaching the inherited resource set
        // queries below.
        if (!SecurityFactory.getInstance().getResourcesetManager().isResourcesetExist(resourcesetName)) {
            return false;
        }
        
        List dynamicAuthorizationList = null;
        
        try {
            // Uses the inherited resource set queries; its elements are cast to
            // DynamicAuthorization, unlike the DynamicUserset cast in the other overload.
            dynamicAuthorizationList = getResourcesetDynamicAuthorizations(resourcesetName, operation,
                                                                           0,-1,
                                                                           null);
		    // As in the other overload, the count query sets the loop bound and a mismatch with
		    // the list size surfaces as an exception caught below.
		    int count = getResourcesetDynamicAuthorizationCount(resourcesetName, operation);
		    for (int i = 0; i < count; i++) {
			       DynamicAuthorization dynamicAuthorization = (DynamicAuthorization) dynamicAuthorizationList.get(i);
			       
			       DynamicType dynamicType = SecurityFactory.getInstance()
			                                                .getDynamicTypeManager()
			                                                .getDynamicType(dynamicAuthorization.getDynamicUsersetType());
			       
			       // Each grant supplies its own user set name and type to the checker alongside
			       // the user being tested.
			       boolean hasPermission = invokeMethod(dynamicType.getClassName(),dynamicType.getMethodName(),
			    	   					    userName,
			    	   					    dynamicAuthorization.getDynamicUsersetName(),
			    	   					    dynamicAuthorization.getDynamicUsersetType());
			    	 
			       if(hasPermission) {
			           return true;
			       }
		    }
		    return false;
        } catch (Exception e) {
        	// Reflection, cast and lookup failures all land here and yield false, so a broken
        	// checker class cannot grant access.
        	e.printStackTrace();
        }
        return false;
    }
    // Reflectively calls the dynamic type's checker; it answers with a map whose "boolValue" entry is "true" on a match.
    public boolean invokeMethod(String className,String methodName,String userName,String dynamicUsersetName,
    		String dynamicUsersetType)
    throws  ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException,
    InstantiationException  {
    	// Each call loads the class by name and builds a new instance through its no-argument
    	// constructor, so no checker state carries over between calls.
    	Class clazz = Class.forName(className);
	    
    	// The checker receives exactly three entries: userName, dynamicUsersetName and
    	// dynamicUsersetType.
    	Map map = new HashMap();
    	map.put("userName", userName);
    	map.put("dynamicUsersetName", dynamicUsersetName);
    	map.put("dynamicUsersetType", dynamicUsersetType);
    	
    	// getMethod finds only public methods, so the checker must expose a public method with
    	// this name taking a single Map.
    	Method method = clazz.getMethod(methodName, Map.class);
    	Map ret = (Map)method.invoke(clazz.newInstance(),map);
    	// The reply must be a Map whose boolValue entry is a String; a missing entry makes the
    	// equals call below throw NullPointerException, which the callers turn into false.
    	String value = (String)ret.get("boolValue");
    	// The comparison is case-sensitive, so "TRUE" or "True" counts as no match.
    	if(value.equals("true"))
    		return true;
    	else
    		return false;
    }   
}
