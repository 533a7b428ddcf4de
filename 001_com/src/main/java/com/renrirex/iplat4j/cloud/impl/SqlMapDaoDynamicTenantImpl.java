/*
 * Stamps the current session's tenant id onto the parameters of the six overridden query, count,
 * insert, update and delete calls before handing them to the logging DAO proxy. Map parameters get
 * a "tenantId" entry and DaoEPBase beans get setTenantId. Any other parameter type, including
 * null, passes through unchanged.
 */
package com.renrirex.iplat4j.cloud.impl;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDaoLogProxy;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.List;
import java.util.Map;

public class SqlMapDaoDynamicTenantImpl extends SqlMapDaoLogProxy {
	
	protected Object injectTenant(Object parameters){
		if(parameters instanceof Map){
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String,Object>)parameters;
			String tenantId = getCurrentTenant();
			// Writes into the caller's own map, so the entry stays after the call and overwrites
			// any tenantId the caller put there.
			map.put("tenantId", tenantId);
		}else if(parameters instanceof DaoEPBase){
			DaoEPBase bean = (DaoEPBase)parameters;
			String tenantId = getCurrentTenant();
			bean.setTenantId(tenantId);
		}
		return parameters;
	}
	
	
	protected String getCurrentTenant(){
		// Reads the value TenantPostHandler stores under "iplat.tenantId"; the cast throws if
		// something other than a String is stored there.
		return (String)UserSession.getInSessionProperty("iplat.tenantId");
	}


	@Override
	public List query(String name, Object parameters) {
		return super.query(name, injectTenant(parameters));
	}

	@Override
	public List query(String name, Object parameters, int pageFrom,
			int pageSize) {
		return super.query(name, injectTenant(parameters), pageFrom, pageSize);
	}

	@Override
	public int count(String name, Object parameters) {
		return super.count(name, injectTenant(parameters));
	}

	@Override
	public void insert(String name, Object object) {
		super.insert(name, injectTenant(object));
	}

	@Override
	public int update(String name, Object object) {
		return super.update(name, injectTenant(object));
	}

	@Override
	public int delete(String name, Object parameters) {
		return super.delete(name, injectTenant(parameters));
	}
	
	
	
}
