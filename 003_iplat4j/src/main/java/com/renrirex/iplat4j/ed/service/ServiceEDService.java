package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.IplatBridgeFactory;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XEventManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event service of the service call path (FrameworkInfo.getEventServiceName, core.service.metadata.impl.EventServiceImpl,
 * XInvokerServiceEventProxy): the micro-services and events registered in EDXM, read through the core.develop loaders.
 */
public class ServiceEDService extends ServiceBase {

	/** the registration of the micro-service "serviceId" */
	public EiInfo getService(EiInfo inInfo) {
		// A missing serviceId is passed on as a null value.
		return rows(IplatBridgeFactory.getServiceInfoLoader().getService(param("serviceId", inInfo.getString("serviceId"))));
	}

	/** the micro-services of the event "serviceEventId", in their order */
	public EiInfo getServiceList(EiInfo inInfo) {
		// The event id arrives as serviceEventId and is looked up under eventId.
		return rows(IplatBridgeFactory.getEventInfoLoader().geteventIdList(param("eventId", inInfo.getString("serviceEventId"))));
	}

	/** the route conditions of the services of the event "serviceEventId" */
	public EiInfo getEventRouteList(EiInfo inInfo) {
		return rows(IplatBridgeFactory.getEventInfoLoader().getEventRouteParams(param("eventId", inInfo.getString("serviceEventId"))));
	}

	/** calls the services of the event "eventId" */
	public EiInfo call(EiInfo inInfo) {
		return XEventManager.call(inInfo);
	}

	private static Map param(String key, String value) {
		Map param = new HashMap();
		param.put(key, value);
		return param;
	}

	private static EiInfo rows(List rows) {
		EiInfo outInfo = new EiInfo();
		// The rows always go to the result block, even when the list is empty.
		outInfo.addBlock(EiConstant.resultBlock).addRows(rows);
		return outInfo;
	}
}
