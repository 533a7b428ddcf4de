/*
 * Backs a site page. initLoad stores ECUtil.getUnPermitPages("s") under pages. query lists sites
 * through "ECSM01.query" and puts the site name from row 0 of the result block into the message.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEC03 extends ServiceEPBase {
	public ServiceEC03() {
		super();
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.set("pages", ECUtil.getUnPermitPages("s"));
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tecsm01 ecsm01 = new Tecsm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsm01);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.setMsg("当前站点："+outInfo.getCellStr("result", 0, "siteName"));
		return outInfo;
	}

}
