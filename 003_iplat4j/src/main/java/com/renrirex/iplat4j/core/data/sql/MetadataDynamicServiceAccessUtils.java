/*
 * Looks up the configuration of a metadata data service by calling the local service EDMD00,
 * method queryService, with a query block holding one row of serviceEname and methodEname, and
 * returns that call's EiInfo.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;

import java.util.HashMap;
import java.util.Map;

public class MetadataDynamicServiceAccessUtils {

	public static EiInfo getServiceConfig(String dataServiceEname) {
		// Character code 46 is '.'. The name must contain a dot that is not the last character,
		// and only the first two parts are used: EDXX.query gives service EDXX and operation
		// query, while a.b.c ignores c.
		if (dataServiceEname.indexOf(46) < 0 || dataServiceEname.endsWith(".")) {
			throw new PlatException("服务名称非法");
		}

		String[] serviceInfo = dataServiceEname.split("\\.");

		String serviceEname = serviceInfo[0];
		String operationName = serviceInfo[1];

		return getServiceConfig(serviceEname, operationName);
	}

	public static EiInfo getServiceConfig(String serviceEname,
			String operationName) {
		EiInfo inInfo = new EiInfo();
		EiBlock queryBlock = new EiBlock(EiConstant.queryBlock);
		Map<String, String> row = new HashMap<String, String>();
		row.put("serviceEname", serviceEname);
		row.put("methodEname", operationName);

		queryBlock.addRow(row);

		inInfo.addBlock(queryBlock);
		inInfo.set(EiConstant.serviceName, "EDMD00");
		inInfo.set(EiConstant.methodName, "queryService");

		EiInfo outInfo = XLocalManager.call(inInfo);

		return outInfo;
	}
}
