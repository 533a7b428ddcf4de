/*
 * Manages dynamic userset type records, each a type key with a class name and a method name,
 * stored through SecurityFactory's DAO under the "DynamicType.*" statement names. Add, update and
 * remove first test existence with isDynamicTypeExist, then write, then re-read the row so the
 * caller receives what was stored. Removing a type first revokes every dynamic authorization of
 * that type through the dynamic authorization manager, and only then deletes the row. List queries
 * go through prepareQuery, which adds ordering keys to the filter; the count query does not.
 */
package com.renrirex.platform.core.security.dynamictype;

import com.renrirex.platform.core.security.base.DynamicTypeAlreadyExistException;
import com.renrirex.platform.core.security.base.DynamicTypeNotExistException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

public class DynamicTypeManager implements IDynamicTypeManager {

    private static final String DYNAMIC_USERSET_TYPE_DESC = "动态用户集类型";
    private static final String CLASS_NAME_DESC = "类名称";
    private static final String METHOD_NAME_DESC = "方法名称";
    private static final String DYNAMIC_TYPE_DESC = "动态用户集类型注册函数";
    
    /**
     * The type key goes through checkTypeEx, while the class and method names use checkNameEx;
     * each check is labelled for its error message.
     */
    private void checkInput(String dynamicUsersetType, String className, String methodName) {
        SecurityFactory.getInstance().getValidator().checkTypeEx(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        SecurityFactory.getInstance().getValidator().checkNameEx(className, CLASS_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkNameEx(methodName, METHOD_NAME_DESC);
    }
    
    /**
     * The type key is not validated here; updateDynamicType null-checks it itself before calling
     * this.
     */
    private void checkUpdateInput(DynamicType dynamicType) {
        SecurityFactory.getInstance().getValidator().checkNameEx(dynamicType.getClassName(), CLASS_NAME_DESC);
        SecurityFactory.getInstance().getValidator().checkNameEx(dynamicType.getMethodName(), METHOD_NAME_DESC);
    }
    
    /**
     * A null DAO result, such as no row, counts as 0; any other result must be an Integer for the
     * cast to succeed.
     */
    private int queryForInt(String sqlName, Object param) {
        Object ret = SecurityFactory.getInstance().getDao().queryForObject(sqlName, param);
        if (ret == null) {
            return 0;
        }
        return (Integer)ret;
    }

    /**
     * 准备用于查询的属性。
     * 
     * 检查并组装查询条件。
     * 
     * @param filter 过滤条件对象
     * @param sort 排序条件
     * @return 组装后的过滤条件对象
     */
    private static Filter prepareQuery(Filter filter, SortCondition sort) {
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        SecurityFactory.getInstance().getValidator().checkSort(sort);
        
        if (filter == null) {
            filter = new Filter();
        }
        
        // When no sort is given, both keys are set to "NotSet", so the mapped statement always
        // finds OrderKey and OrderValue. The caller's Filter object is changed in place.
        if (sort != null && sort.size() > 0) {
            filter.put("OrderKey", sort.getSortKey());
            filter.put("OrderValue", sort.getSortValue());
        } else {
            filter.put("OrderKey", "NotSet");
            filter.put("OrderValue", "NotSet");
        } 
        
        return filter;
    }

    /**
     * 添加一个动态用户集类型。
     * 
     */
    @Override
    public DynamicType addDynamicType(String dynamicUsersetType, String className, String methodName) {
        // Validation runs before the existence check, so a malformed type is rejected as an
        // invalid argument rather than treated as absent.
        checkInput(dynamicUsersetType, className, methodName);
        if (!isDynamicTypeExist(dynamicUsersetType)) {
            DynamicType param = new DynamicType(dynamicUsersetType);
            param.setClassName(className);
            param.setMethodName(methodName); 
            SecurityFactory.getInstance().getDao().insert("DynamicType.Insert", param);
            // The row is re-read after the insert, so the returned object holds whatever the
            // database stored, not the parameter that was built.
            return getDynamicType(dynamicUsersetType);
        } else {
            throw new DynamicTypeAlreadyExistException(dynamicUsersetType);
        }
    }

    /**
     * 得到一个动态用户集类型。
     * 
     */
    @Override
    public DynamicType getDynamicType(String dynamicUsersetType) {
        // This lookup validates with checkValueEx, while add and the existence test use
        // checkTypeEx.
        SecurityFactory.getInstance().getValidator().checkValueEx(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
        DynamicType param = new DynamicType(dynamicUsersetType);
        DynamicType dynamicType = (DynamicType)SecurityFactory.getInstance().getDao().
            queryForObject("DynamicType.Query", param);
        if (dynamicType != null) {
            return dynamicType;
        }
        throw new DynamicTypeNotExistException(dynamicUsersetType);
    }

    /**
     * 统计动态用户集类型个数。
     * 
     */
    @Override
    public int getDynamicTypeCount(Filter filter) {
        SecurityFactory.getInstance().getValidator().checkFilter(filter);
        // Only the filter is checked; no ordering keys are added, because a count has no order.
        return queryForInt("DynamicType.Count", filter);
    }

    /**
     * 得到动态用户集类型列表。
     * 
     */
    @Override
    public List getDynamicTypes(Filter filter, int offset, int limit, SortCondition sort) {
        filter = prepareQuery(filter, sort);
        return SecurityFactory.getInstance().getDao().queryForList(
                "DynamicType.QueryList", filter, offset, limit);
    }

    /**
     * 删除一个动态用户集类型，并收回该类型的全部动态授权。
     * 
     */
    @Override
    public void removeDynamicType(String dynamicUsersetType) {
        // Null is rejected explicitly here, because isDynamicTypeExist would turn it into a plain
        // "not exist" error.
        if (dynamicUsersetType == null) {
            throw new InvalidArgsException(null, DYNAMIC_TYPE_DESC);
        }
        
        if (isDynamicTypeExist(dynamicUsersetType)) {
            // Grants are revoked before the row is deleted; if the revoke throws, the type row
            // remains and the call can be retried.
            SecurityFactory.getInstance().getDynamicAuthorizationManager().
                revokeDynamicUserset(dynamicUsersetType, null);
            DynamicType param = new DynamicType(dynamicUsersetType);
            SecurityFactory.getInstance().getDao().delete("DynamicType.Delete", param);
        } else { 
            throw new DynamicTypeNotExistException(dynamicUsersetType);
        }
    }

    /**
     * 更新动态用户集类型的属性。
     * 
     */
    @Override
    public DynamicType updateDynamicType(DynamicType dynamicType) {
        if (dynamicType == null) {
            throw new InvalidArgsException(null, DYNAMIC_TYPE_DESC);
        }
        
        if (dynamicType.getDynamicUsersetType() == null) {
            throw new InvalidArgsException(dynamicType.getDynamicUsersetType(), DYNAMIC_USERSET_TYPE_DESC);
        }
        
        checkUpdateInput(dynamicType);
        
        if (isDynamicTypeExist(dynamicType.getDynamicUsersetType())) {
            DynamicType param = dynamicType;
            // The caller's object is passed as the update parameter, so its class name and method
            // name become the stored values for that type key.
            SecurityFactory.getInstance().getDao().update("DynamicType.Update", param); 
            return getDynamicType(dynamicType.getDynamicUsersetType());
        } else {
            throw new DynamicTypeNotExistException(dynamicType.getDynamicUsersetType());
        }
    }

    /**
     * 查询指定类型的动态用户集类型是否存在。
     * 
     */
    @Override
    public boolean isDynamicTypeExist(String dynamicUsersetType) {
        try {
            SecurityFactory.getInstance().getValidator().checkTypeEx(dynamicUsersetType, DYNAMIC_USERSET_TYPE_DESC);
            // Any exception here, whether a validator rejection, a missing type or a DAO error, is
            // reported as false rather than raised, so callers cannot tell a storage failure from
            // a type that does not exist.
            DynamicType dynamicType = getDynamicType(dynamicUsersetType);
            if (dynamicType == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    
    
}
