/*
 * Two getters that give the trace id and the span id for outgoing calls.
 */
package com.renrirex.iplat4j.core.log.xeye;

/**
 * 从本系统输出给外部系统
 *
 */
public interface XEyeOut {

	public String getTraceId();
	
	public String getSpanId();
}
