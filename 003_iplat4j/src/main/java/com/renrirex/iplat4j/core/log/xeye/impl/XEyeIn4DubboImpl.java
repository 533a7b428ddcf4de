/*
 * Both methods have empty bodies, so the trace and span ids passed in are not stored.
 */
package com.renrirex.iplat4j.core.log.xeye.impl;

import com.renrirex.iplat4j.core.log.xeye.XEyeIn;

public class XEyeIn4DubboImpl implements XEyeIn {

	@Override
	public void putTraceId(String traceId) {
		//TODO dubbo跨服务的抽象组件暂未提供
	}

	@Override
	public void putSpanId(String spanId) {
		
	}

}
