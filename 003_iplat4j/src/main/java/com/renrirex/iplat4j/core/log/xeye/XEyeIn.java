package com.renrirex.iplat4j.core.log.xeye;

/**
 * 从外部输入trace id, span id, 用于跨服务调用串联调用链
 *
 */
public interface XEyeIn {

	void putTraceId(String traceId);

	void putSpanId(String spanId);
	
}
