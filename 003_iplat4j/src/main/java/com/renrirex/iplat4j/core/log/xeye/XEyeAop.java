/*
 * Wraps an intercepted call in a trace record, built only when PlatEye reports it is initialized,
 * with the log type, the join point's short signature and the invoke info, then proceeds. A thrown
 * error sets status "-1" and its message on the record before being rethrown. endTrace runs in
 * finally on every call and receives null when no record was made.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import org.aspectj.lang.ProceedingJoinPoint;

public class XEyeAop {
	private String logType = "9999";
	private String invokeInfo = "";

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getInvokeInfo() {
		return invokeInfo;
	}

	public void setInvokeInfo(String invokeInfo) {
		this.invokeInfo = invokeInfo;
	}

	protected Object around(ProceedingJoinPoint jp, String logType, String invokeInfo) throws Throwable {
		XEyeEntity xEyeEntity = null;
		if (PlatEye.initialized()) {
			xEyeEntity = new XEyeEntity(logType);
			PlatEye.startTrace(xEyeEntity);
			xEyeEntity.setInvokeKey(jp.getSignature().toShortString());
			xEyeEntity.setInvokeInfo(invokeInfo);
		}
		try{
			return jp.proceed();
		}catch(Throwable e) {
			if (xEyeEntity != null) {
				xEyeEntity.setStatus("-1");
				xEyeEntity.setErrorMsg(e.getMessage());
			}
			throw e;
		}finally {
			PlatEye.endTrace(xEyeEntity);
		}
	}
	
	public Object aroundAdvice(ProceedingJoinPoint jp) throws Throwable {
		return around(jp, logType, invokeInfo);
	}
	
}
