/*
 * Implements the convenience overloads of the dynamic authorization interface by funnelling each
 * one into a few abstract five-argument methods that a subclass supplies: grant, revoke,
 * revokeDynamicAuthorizations, the list and count queries, isDynamicGrant and
 * dynamicUsersetHasPermission. Resourceset overloads fill in the object type "TYP_ES02". Broader
 * revocations and queries pass null for each criterion they leave open, so the subclass must treat
 * a null criterion as matching anything. The query wrappers reject null arguments with the
 * exception built by SecurityFactory's invalidArgs before they delegate. Object and resourceset
 * queries also call checkInnerType first.
 */
package com.renrirex.platform.core.security.dynamicauthorization;

import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

/**
 * 动态授权管理类的抽象类。
 * 
 */
public abstract class DynamicAuthorizationManagerBase implements IDynamicAuthorizationManager {

    /**
     * These are readable argument labels handed to invalidArgs, so the thrown error names the
     * parameter that was rejected; a new checked argument needs its own label here.
     */
    protected static final String DYNAMIC_USERSET_NAME_DESC = "动态用户集标识";
    protected static final String DYNAMIC_USERSET_TYPE_DESC = "动态用户集类型";
    protected static final String OBJECT_NAME_DESC = "授权客体标识";
    protected static final String OBJECT_TYPE_DESC = "授权客体类型";
    protected static final String RESOURCESET_NAME_DESC = "资源集标识";
	protected static final String RESOURCE_NAME_DESC="资源标识";        
	protected static final String RESOURCE_TYPE_DESC="资源类型";        
	protected static final String OPERATION_DESC="操作类型";        
                
	/**
	 * 动态用户集授权。
	 * 
	 * <br>
	 * 
	 * 客体类型默认为资源集类型。
	 * 
	 * @see #grantDynamicUserset(String, String, String, String, String)
	 * @see IDynamicAuthorizationManager#grantDynamicUserset(String, String, String, String)
	 */
	@Override
	public void grantDynamicUserset(String dynamicUsersetName, 
			String dynamicUsersetType, String resourcesetName, String operation) {
        // The object type is fixed to "TYP_ES02", the same string checkInnerType treats as a
        // resourceset, so this overload can only grant on resourcesets; other object types must
        // use the five-argument form.
        grantDynamicUserset(
                dynamicUsersetName, 
                dynamicUsersetType, 
                resourcesetName, 
                "TYP_ES02", 
                operation);
    }
	
    /**
     * 动态用户集授权。
     * 
     * <br>
     * 
     * @param dynamicUsersetName 动态用户集的标识。
     * @param dynamicUsersetType 动态用户集的类型。
     * @param objectName 授权客体的标识。
     * @param objectType 授权客体的类型。
     * @param operation 权限的操作类型。
     */
	@Override
	public abstract void grantDynamicUserset(String dynamicUsersetName, 
			String dynamicUsersetType, String objectName, String objectType, String operation);
			
	/**
	 * 动态用户集收权。
	 * 
	 * <br>
	 * 
	 * 客体类型默认为资源集类型。
	 * 
	 * @see #revokeDynamicUserset(String, String, String, String, String)
	 * @see IDynamicAuthorizationManager#revokeDynamicUserset(String, String, String, String)
	 */
	@Override
	public void revokeDynamicUserset(String dynamicUsersetName, 
			String dynamicUsersetType, String resourcesetName, String operation) {
        // This mirrors the four-argument grant: the object type is pinned to "TYP_ES02", so a
        // grant and its revoke meet the same stored row only if both went through the resourceset
        // overloads or both passed that type.
        revokeDynamicUserset(
                dynamicUsersetName, 
                dynamicUsersetType, 
                resourcesetName, 
                "TYP_ES02", 
                operation);
	}
	
	/**
	 * 动态用户集收权。
	 * 
	 * <br>
	 * 
	 * @param dynamicUsersetName 动态用户集的标识。
	 * @param dynamicUsersetType 动态用户集的类型。
	 * @param objectName 授权客体的标识。
	 * @param objectType 授权客体的类型。
	 * @param operation 权限的操作类型。
	 */
	@Override
	public abstract void revokeDynamicUserset(String dynamicUsersetName, 
			String dynamicUsersetType, String objectName, String objectType, String operation);

    /**
     * 动态用户集收权。
     * 
     * <br><br>
     * 
     * 按条件取消动态授权。
     * 
     * @param dynamicUsersetName 动态用户集的标识。
     * 此字段为null时表示取消一个动态用户集类型中所有动态用户集的权限。
     * @param dynamicUsersetType 动态用户集的类型。
     * @param operation 权限的操作类型。
     * 此字段为null除去所有操作的权限。
     * @param objectName 授权客体的标识。
     * @param objectType 授权客体的类型。
     */
    @Override
    public abstract void revokeDynamicAuthorizations(String dynamicUsersetName, 
            String dynamicUsersetType, String objectName, String objectType, String operation);

	/**
	 * 动态用户集收权。
	 * 
	 * <br><br>
	 * 
	 * 取消一个动态用户集在所有客体上的授权。
	 * 
	 * @see #revokeDynamicAuthorizations(String, String, String, String, String)
	 */
	@Override
	public void revokeDynamicUserset(String dynamicUsersetName,
			String dynamicUsersetType, String operation) {
		// Null object name and type leave the object unconstrained, so every object this userset
		// holds a grant on is affected; the abstract method's contract adds that a null operation
		// removes all operations.
		revokeDynamicAuthorizations(dynamicUsersetName, dynamicUsersetType, null, null, operation);
	}
	                
	/**
	 * 动态用户集收权。
	 * 
	 * <br><br>
	 * 
	 * 取消某一类型全部动态用户集的授权。
	 * 
	 * <br>
	 * 
	 * @see #revokeDynamicAuthorizations(String, String, String, String, String)
	 */
	@Override
	public void revokeDynamicUserset(String dynamicUsersetType, String operation) {
		// A null userset name widens the revoke to every userset of the type.
		// DynamicTypeManager.removeDynamicType calls this with operation null to clear every grant
		// of a type before it deletes that type.
		revokeDynamicAuthorizations(null, dynamicUsersetType, null, null, operation);
	}                
    
	/**
	 * 动态用户集收权。
	 * 
	 * <br><br>
	 * 
	 * 收回客体上的动态授权。
	 * 
	 * <br>
	 * 
	 * @see #revokeDynamicAuthorizations(String, String, String, String, String)
	 */
    @Override
    public void revokeObjectDynamicAuthorizations(String objectName, String objectType, String operation) {
        // Null userset name and type remove the grants of every userset on this one object,
        // limited only by the operation.
        revokeDynamicAuthorizations(null, null, objectName, objectType, operation);
    }
	                
	/**
	 * 动态用户集收权。
	 * 
	 * <br><br>
	 * 
	 * 收回资源集上的动态授权。
	 * 
	 * @see #revokeObjectDynamicAuthorizations(String, String, String)
	 */
	@Override
	public void revokeResourcesetDynamicAuthorizations(String resourcesetName, String operation) {
		// This goes through revokeObjectDynamicAuthorizations rather than straight to
		// revokeDynamicAuthorizations, so a subclass overriding the object variant also changes
		// this one.
		revokeObjectDynamicAuthorizations(resourcesetName, "TYP_ES02", operation);
	}                

    /**
     * 按条件查询权限列表。
     * 
     */
    public abstract List getDynamicAuthorizations(String dynamicUsersetName, 
            String dynamicUsersetType, String objectName, String objectType, String operation, 
            int offset, int limit, SortCondition sort);
    
    /**
     * 按条件得到授权的个数。
     * 
     */
    public abstract int getDynamicAuthorizationCount(String dynamicUsersetName, 
            String dynamicUsersetType, String objectName, String objectType, String operation);
    
    /**
     * 得到全部的权限对象。
     * 
     */
    @Override
    public List getDynamicAuthorizations(int offset, int limit, SortCondition sort) {
        // Five null criteria mean no filtering, which is how "all authorizations" is expressed;
        // offset, limit and sort pass through unchanged.
        return getDynamicAuthorizations(null, null, null, null, null, offset, limit, sort);
    }

    /**
     * 统计全部的权限个数。
     * 
     */
    @Override
    public int getDynamicAuthorizationCount() {
        // This is the count counterpart of the unfiltered list, and it uses the same all-null
        // criteria so a caller can size its pages before fetching them.
        return getDynamicAuthorizationCount(null, null, null, null, null);
    }

    /**
     * 得到一个动态用户集的权限。
     * 
     */
    @Override
    public List getDynamicUsersetAuthorizations(String dynamicUsersetName, 
            String dynamicUsersetType, String operation, int offset, int limit, SortCondition sort) {
        // Unlike the revoke paths, this query refuses nulls, because a null criterion would
        // silently widen the result to every userset or operation. The checks run in argument
        // order, so only the first null found is reported.
        if (dynamicUsersetName == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, DYNAMIC_USERSET_NAME_DESC);
        }
        if (dynamicUsersetType == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        // Object name and type are null, so the result covers this userset's grants on every
        // object for the given operation.
        return getDynamicAuthorizations(
                dynamicUsersetName, dynamicUsersetType, null, null, operation, offset, limit, sort);
    }

    /**
     * 统计一个动态用户集的权限个数。
     * 
     */
    @Override
    public int getDynamicUsersetAuthorizationCount(
            String dynamicUsersetName, String dynamicUsersetType, String operation) {
        // These checks match the list variant exactly; keep them in step so that a count and its
        // pages are computed over the same criteria.
        if (dynamicUsersetName == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetName, DYNAMIC_USERSET_NAME_DESC);
        }
        if (dynamicUsersetType == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        return getDynamicAuthorizationCount(dynamicUsersetName, dynamicUsersetType, null, null, operation);
    }
 
    /**
     * 得到某一类型动态用户集的权限。
     * 
     */
    @Override
    public List getDynamicUsersetAuthorizations(String dynamicUsersetType, 
            String operation, int offset, int limit, SortCondition sort) {
        // The userset name is not a parameter here and goes down as null, so every userset of the
        // type is matched; type and operation are still required.
        if (dynamicUsersetType == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        return getDynamicAuthorizations(null, dynamicUsersetType, null, null, operation, offset, limit, sort);
    }

    /**
     * 统计某一类型动态用户集的权限个数。
     * 
     */
    @Override
    public int getDynamicUsersetAuthorizationCount(String dynamicUsersetType, String operation) {
        if (dynamicUsersetType == null) {
            throw SecurityFactory.getInstance().invalidArgs(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        return getDynamicAuthorizationCount(null, dynamicUsersetType, null, null, operation);
    }

    /**
     * 得到一个客体的权限。
     * 
     */
    @Override
    public List getObjectDynamicAuthorizations(
            String objectName, String objectType, String operation, int offset, int limit, SortCondition sort) {
        if (objectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectName, OBJECT_NAME_DESC);
        }
        if (objectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectType, OBJECT_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        // After the null checks, a resourceset object is looked up before querying, so a failure
        // from that lookup surfaces here instead of an empty list.
        checkInnerType(objectName, objectType);
        return getDynamicAuthorizations(null, null, objectName, objectType, operation, offset, limit, sort);
    }
    
    /**
     * 统计一个客体的权限个数。
     * 
     */
    @Override
    public int getObjectDynamicAuthorizationCount(String objectName, String objectType, String operation) {
        if (objectName == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectName, OBJECT_NAME_DESC);
        }
        if (objectType == null) {
            throw SecurityFactory.getInstance().invalidArgs(objectType, OBJECT_TYPE_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        // This uses the same validation order as the list variant: nulls first, then the
        // resourceset lookup, then the count.
        checkInnerType(objectName, objectType);
        return getDynamicAuthorizationCount(null, null, objectName, objectType, operation);
    }

    /**
     * 得到一个资源集的权限。
     * 
     */
    @Override
    public List getResourcesetDynamicAuthorizations(
            String resourcesetName, String operation, int offset, int limit, SortCondition sort) {
        // The resourceset variant takes no type argument; only the name and the operation can be
        // null and are checked.
        if (resourcesetName == null) {
            throw SecurityFactory.getInstance().invalidArgs(resourcesetName, RESOURCESET_NAME_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        // With the type fixed to "TYP_ES02", checkInnerType always performs the resourceset lookup
        // on this path.
        checkInnerType(resourcesetName, "TYP_ES02");
        return getDynamicAuthorizations(null, null, resourcesetName, "TYP_ES02", operation, offset, limit, sort);
    }
    
    /**
     * 统计一个资源集的权限个数。
     * 
     */
    @Override
    public int getResourcesetDynamicAuthorizationCount(String resourcesetName, String operation) {
        if (resourcesetName == null) {
            throw SecurityFactory.getInstance().invalidArgs(resourcesetName, RESOURCESET_NAME_DESC);
        }
        if (operation == null) {
            throw SecurityFactory.getInstance().invalidArgs(operation, OPERATION_DESC);
        }
        // This is the count twin of the resourceset list and keeps the same fixed type and lookup,
        // so both see identical criteria.
        checkInnerType(resourcesetName, "TYP_ES02");
        return getDynamicAuthorizationCount(null, null, resourcesetName, "TYP_ES02", operation);
    }

	/**
	 * 查询某一个动态用户集的所有"层次化"操作权限。
	 */
	@Override
	public abstract List getDynamicUsersetPermissions(String dynamicUsersetName, 
			String dynamicUsersetType, String operation, 
			int offset, int limit, SortCondition sort);

	/**
	 * 统计某一个动态用户集所有的"层次化"操作权限。
	 */
    @Override
    public abstract int getDynamicUsersetPermissionCount(String dynamicUsersetName,
            String dynamicUsersetType, String operation);

    /**
     * 查询某一个动态用户集的所有"层次化"操作权限路径。
     * 
     */ 
    @Override
    public abstract List getDynamicUsersetPermissionPaths(String dynamicUsersetName,
            String dynamicUsersetType, String operation, int offset, int limit,
            SortCondition sort);
    
    /**
     * 统计某一个动态用户集所有的"层次化"操作权限路径。
     */
    @Override
    public abstract int getDynamicUsersetPermissionPathCount(String dynamicUsersetName,
            String dynamicUsersetType, String operation);
    
	/**
	 * 查询某一个资源的所有"层次化"操作权限。
	 * 
	 */
	@Override
	public abstract List getResourceDynamicPermissions(String resourceName, 
			String resourceType, String operation, 
			int offset, int limit, SortCondition sort);
	
    /**
     * 统计某一个资源所有的"层次化"操作权限。
     */
    @Override
    public abstract int getResourceDynamicPermissionCount(String resourceName, 
            String resourceType, String operation);

	/**
	 * 查询某一个资源的所有"层次化"操作权限路径。
	 * 
	 */
	@Override
	public abstract List getResourceDynamicPermissionPaths(String resourceName, 
			String resourceType, String operation, 
			int offset, int limit, SortCondition sort);
	
    /**
     * 统计某一个资源所有的"层次化"操作权限路径。
     */
    @Override
    public abstract int getResourceDynamicPermissionPathCount(String resourceName, 
            String resourceType, String operation);

	/**
	 * 查询在某一个资源集上，某一类型动态用户集的所有"层次化"操作权限路径。
	 * 
	 */
	@Override
	public abstract List getDynamicPermissionPaths(String dynamicUsersetName, 
			String dynamicUsersetType, String resourcesetName, String resourcesetType, String operation, 
			int offset, int limit, SortCondition sort);
	
    /**
     * 统计在某一个资源集上，某一类型动态用户集的所有"层次化"操作权限路径。
     */
    @Override
    public abstract int getDynamicPermissionPathCount(String dynamicUsersetName, 
            String dynamicUsersetType, String resourcesetName, String resourcesetType, String operation);

	/**
	 * 查询某一个客体是否授权给了某一类型的动态用户集。
	 * 
	 */
	@Override
	public abstract boolean isDynamicGrant(String dynamicUsersetName, 
			String dynamicUsersetType, String objectName, String objectType, String operation);

	/**
	 * 查询某一个资源集是否授权给了某一类型的动态用户集。
	 * 
	 * 客体类型默认为资源集类型。
	 */
	@Override
	public boolean isDynamicGrant(String dynamicUsersetName, 
			String dynamicUsersetType, String resourcesetName, String operation) {
        // The object type defaults to "TYP_ES02", so this asks only about grants on resourcesets,
        // matching the four-argument grant and revoke.
        return isDynamicGrant(
                dynamicUsersetName, 
                dynamicUsersetType, 
                resourcesetName, 
                "TYP_ES02", 
                operation);
	}

	/**
	 * 查看某一动态用户集是否存在对某一客体的某种操作权限。
	 * 
	 */
	@Override
	public abstract boolean dynamicUsersetHasPermission(
			String dynamicUsersetName, String dynamicUsersetType, String objectName, 
            String objectType, String operation);
    
    /**
     * 查看某一动态用户集是否存在对某一资源集的某种操作权限。
     * 
     * 客体类型默认为资源集类型。
     */
    @Override
    public boolean dynamicUsersetHasPermission(
            String dynamicUsersetName, String dynamicUsersetType, String resourcesetName, String operation) {
    	// This delegates with the same fixed resourceset type as isDynamicGrant; whether the two
    	// checks differ is decided entirely by the subclass's five-argument implementations.
    	return dynamicUsersetHasPermission(
                dynamicUsersetName, 
                dynamicUsersetType, 
                resourcesetName,
                "TYP_ES02",
                operation);
        
    }
    
	/**
	 * 查看某一用户是否存在对某一资源的某种操作权限。
	 * 
	 */
	@Override
	public abstract boolean userHasDynamicPermission(
			String userName, String dynamicUsersetType, String resourcesetName, String operation);

	/**
	 * 查看某一用户是否存在某一类型资源的某种操作权限。
	 * 
	 */
	@Override
	public abstract boolean userHasDynamicPermission(String userName, 
			String dynamicUsersetType, String operation);
    
    
    /**
     * 内部参数的合法性检查。
     * 
     * 本方法主要用于检查授权管理功能中传入的对象参数的合法性。
     * 
     * @param name 对象的名字参数
     * @param type 对象的类型参数
     */
    protected void checkInnerType(String name, String type) {
        // Only the resourceset type is checked; any other type passes with no lookup. The fetched
        // resourceset is discarded, so the call matters only for whatever the resourceset manager
        // raises when the lookup fails.
        if ("TYP_ES02".equals(type)) {
            SecurityFactory.getInstance().getResourcesetManager().getResourceset(name);
        }
    }

}
