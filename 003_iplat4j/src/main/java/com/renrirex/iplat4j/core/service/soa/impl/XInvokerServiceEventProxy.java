/*
 * Wraps another invoker so that a BEFORE event fires ahead of the call and an AFTER event fires on
 * its result. Each event is sent through XLocalManager to the framework event service, under
 * method "call". The event id is built from the upper-cased service and method names plus the
 * suffix, so service "abc" with method "query" gives ABC_QUERY_BEFORE. The target must be set
 * before invoke is called.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 服务事件代理：在服务调用前后触发对应事件
 * 
 */
public class XInvokerServiceEventProxy implements XInvoker {
	private static final Logger logger = LogManager
			.getLogger(XInvokerServiceEventProxy.class);

	private XInvoker targetXInvoker;

	public void setTargetXInvoker(XInvoker targetXInvoker) {
		this.targetXInvoker = targetXInvoker;
	}

	/**
	 * A PlatException from the target or from an event call is rethrown unchanged; any other
	 * Throwable is wrapped in a PlatException.
	 */
	public EiInfo invoke(EiInfo eiInfo) {
		EiInfo info = new EiInfo();
		
		try {
			this.beforeInvoke(eiInfo);
			info = targetXInvoker.invoke(eiInfo);
			// The AFTER event reads the service and method names from the returned info, so a
			// result lacking them fires no AFTER event.
			this.afterInvoke(info);
			return info;
		} catch (Throwable e) {
			if (e instanceof PlatException) {
				logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
				throw (PlatException)e;
			}
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
			throw new PlatException("E_Soa_CommonError,cause:"+e.getMessage(), new String[] {e.getMessage()}, e);
		}
	}

	private void beforeInvoke(EiInfo eiInfo) {
		this.callXMEvent(eiInfo, "BEFORE");
	}

	private void afterInvoke(EiInfo eiInfo) {
		this.callXMEvent(eiInfo, "AFTER");
	}

	private void callXMEvent(EiInfo eiInfo, String surfix) {
		if (eiInfo != null) {
			String serviceName = eiInfo.getString(EiConstant.serviceName);
			String eventId = this.getEventId(eiInfo, surfix);
			// serviceName is non-null here, since getEventId returns null without it. Calls to the
			// event service itself are skipped, because its own call would raise further events.
			if (StringUtils.hasContent(eventId)
					&& !serviceName.equals(FrameworkInfo.getEventServiceName())) {
				// The event gets a deep clone, so rewriting its service, method and event id
				// leaves the caller's EiInfo untouched.
				EiInfo inInfo = (EiInfo)eiInfo.deepClone();
				inInfo.set(EiConstant.serviceName,
						FrameworkInfo.getEventServiceName());
				inInfo.set(EiConstant.methodName, "call");
				inInfo.set(EiConstant.eventId, eventId);

				XLocalManager.call(inInfo);

			}

		}
	}

	private String getEventId(EiInfo eiInfo, String surfix) {
		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String methodName = eiInfo.getString(EiConstant.methodName);

		if (serviceName == null || methodName == null)
			return null;

		StringBuilder sb = new StringBuilder();

		String eventId = sb.append(serviceName.toUpperCase()).append("_")
				.append(methodName.toUpperCase()).append("_").append(surfix)
				.toString();

		return eventId;
	}

}
