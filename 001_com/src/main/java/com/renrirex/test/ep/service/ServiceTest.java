/*
 * initLoad stores the login name in an instance field and runs one query with it, and query reuses
 * that field for a second query; both discard the query results and return the base class's
 * EiInfo.
 */
package com.renrirex.test.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;

public class ServiceTest extends ServiceEPBase {
	private String userId;

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		userId = UserSession.getLoginName();
		HashMap paramMap = new HashMap() ;
		paramMap.put("userId", userId);
		dao.query("tedmdm1.query", paramMap);
		return super.initLoad(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		HashMap paramMap = new HashMap() ;
		// userId is null unless initLoad ran earlier on this same instance.
		paramMap.put("userId", userId);
		dao.query("tedmdm2.query", paramMap);
		return super.query(inInfo);
	}
}
