/*
 * Forwards service calls to remote services through SoaManager. call passes the incoming EiInfo
 * unchanged to SoaManager.invokeRemote and returns its answer. remoteInvokeDemo shows how a
 * request is assembled: it sets the remote target, protocol, function id and parameters on a fresh
 * EiInfo, then invokes.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEU17 extends ServiceEPBase {
		
	private static Log logger = LogFactory.getLog(ServiceEU17.class);


	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
		/**
	 * EIP service<br>
	 * EI服务入口类。<br>
	 * 
	 * @param inInfo
	 *            EIP输入信息
	 * 
	 * @return EiInfo EIP输出信息
	 */
	public EiInfo call(EiInfo inInfo) {
		return SoaManager.invokeRemote(inInfo);
	}
	

	/**
	 * 使用SoaManager调用远程iplat4j接口
	 */
	public void remoteInvokeDemo() {
		EiInfo info = new EiInfo();
		info.set("soaRemoteTarget", "bfms");
		info.set("soaInvokeProtocol", "HTTP");
		info.set(EiConstant.funcId, "ABXX00");
		// funcPara is a comma-separated list, and funcCommonPara is comma-separated name=value
		// pairs, as in a=1,b=2.
		info.set("funcPara", "a,b,c");
		info.set("funcCommonPara", "a=1,b=2");
		
		EiInfo outInfo = SoaManager.invokeRemote(info);
		outInfo.getAttr();
	}

}
