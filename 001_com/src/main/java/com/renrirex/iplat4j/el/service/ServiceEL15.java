/*
 * Serves screen EL15: initLoad and query delegate to ServiceEPBase with a Tel15 bean and the
 * EL15.query statement, while insert writes one EL15 record through the inherited dao.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.common.el.domain.Tel15;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL15;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEL15 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEL15.class);

	public EiInfo initLoad(EiInfo inInfo) {
        Tel15 tel15 = new Tel15();
		return super.initLoad(inInfo, tel15);
	}

	public EiInfo query(EiInfo inInfo) {
        Tel15 tel15 = new Tel15();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EL15.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tel15);
		return super.query(inInfo, true);
	}

	/*
	 * 插入EL15记录
	 */
	public EiInfo insert(EiInfo inInfo){
		// The cast throws ClassCastException if the value under key EL15 has another type, and the
		// same inInfo is returned as the result.
		EL15 bean = (EL15)inInfo.get("EL15");
		dao.insert("tel15.insert", bean);
		return inInfo;
	}
}
