/*
 * Adds the current session's tenant id to the parameter object of the query, count, insert, update
 * and delete calls overridden here, then passes the call on to the logging DAO superclass.
 * injectTenant changes the caller's object in place: a Map gets a tenantId entry and a DaoEPBase
 * gets its tenant field set, while any other object or null passes through unchanged. The tenant
 * comes from getCurrentTenant, which a subclass can override to use another source.
 */
package com.renrirex.iplat4j.core.tenant.dao;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDaoLogProxy;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.List;
import java.util.Map;

/**
 * sql动态租户Dao实现类
 * 隐式传入租户
 */
public class SqlMapDaoDynamicTenantProxy  extends SqlMapDaoLogProxy {
    
     /**
      * 将租户注入parameterObject中
      */
    protected Object injectTenant(Object parameterObject) {
        // Overwrites any tenantId the caller already put in the map; the map must be modifiable or
        // put throws.
        if(parameterObject instanceof Map) {
            Map e = (Map) parameterObject;
            String tenantId = getCurrentTenant();
            e.put("tenantId", tenantId);
        } else if(parameterObject instanceof DaoEPBase) {
            DaoEPBase e = (DaoEPBase) parameterObject;
            String tenantId = getCurrentTenant();
            e.setTenantId(tenantId);
        }
        return parameterObject;
    }
    
    /**
     * 获取当前租户
     * @return 当前会话的租户
     */
    protected String getCurrentTenant() {
    	return UserSession.getTenantId();
    }

    /**
     * 注入租户
     */
    public List query(String statementName, Object parameterObject) {
        // Every overload below does the same: it injects first, then delegates with the other
        // arguments unchanged.
        return super.query(statementName, injectTenant(parameterObject));
    }

    public List query(String statementName, Object parameterObject, int skip, int max) {
        return super.query(statementName, injectTenant(parameterObject), skip, max);
    }

    public int count(String statementName, Object parameterObject) {
        return super.count(statementName, injectTenant(parameterObject));
    }

    public void insert(String statementName, Object parameterObject) {
        super.insert(statementName, injectTenant(parameterObject));
    }

    public int update(String statementName, Object parameterObject) {
        return super.update(statementName, injectTenant(parameterObject));
    }

    public int delete(String statementName, Object parameterObject) {
        return super.delete(statementName, injectTenant(parameterObject));
    }

}
