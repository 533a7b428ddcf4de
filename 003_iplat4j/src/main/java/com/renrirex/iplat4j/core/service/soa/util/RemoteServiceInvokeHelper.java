package com.renrirex.iplat4j.core.service.soa.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.impl.HttpServiceInvoker;
import com.renrirex.iplat4j.core.service.soa.impl.RestServiceInvoker;

/**
 * 远程调用的帮助类。
 *
 */
public class RemoteServiceInvokeHelper {

	/**
	 * 以http方式调用远程服务。
	 * @param url 调用地址。
	 * @param inInfo 传入EiInfo对象。
	 * @return 返回EiInfo对象。
	 */
	public static EiInfo invokeByHttp(String url, EiInfo inInfo) {
		// A new invoker is built on each call rather than taken from the context.
		HttpServiceInvoker invoker = new HttpServiceInvoker();
		// soaRemoteTarget is written into the caller's inInfo, so the object is changed by this
		// call.
		inInfo.set("soaRemoteTarget", url);
		return invoker.invoke(inInfo);
	}

	/**
	 * 以仿REST方式调用远程友邻应用服务。
	 * @param url 调用地址。
	 * @param eventId 服务事件id。
	 * @param async 是否异步方式。
	 * @param inInfo 传入EiInfo对象。
	 * @return 返回EiInfo对象。
	 */
	public static EiInfo invokeByREST(String url, String eventId, boolean async, EiInfo inInfo) {
		RestServiceInvoker invoker = (RestServiceInvoker) PlatApplicationContext.getBean("rest");
		inInfo.set("soaRemoteTarget", url);
		inInfo.set(EiConstant.eventId, eventId);
		// The async marker is only added. Passing false leaves any "$$async$$" already present in
		// inInfo untouched.
		if (async) {
			inInfo.set("$$async$$", "true");
		}
		return invoker.invoke(inInfo);
	}
}
