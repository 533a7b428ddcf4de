/*
 * Gives outgoing ids. getTraceId returns the string form of PlatGenerator.generate() on each call.
 * getSpanId always returns the constant "1".
 */
package com.renrirex.iplat4j.core.log.xeye.impl;

import com.renrirex.iplat4j.core.log.xeye.XEyeOut;
import com.renrirex.iplat4j.core.log.xeye.util.PlatGenerator;

public class XEyeOut4DubboImpl implements XEyeOut {
	private static final String DUBBO_SPAN_ID = "1";
	@Override
	public String getTraceId() {
		return PlatGenerator.generate().toString();
	}

	@Override
	public String getSpanId() {
		// TODO 暂未实现dubbo跨服务调用的抽象组件
		return DUBBO_SPAN_ID;
	}

	
}
