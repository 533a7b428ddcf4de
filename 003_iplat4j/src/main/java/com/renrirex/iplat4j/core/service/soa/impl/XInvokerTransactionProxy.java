/*
 * Routes each call to the XA two-phase invoker when $$xaTransaction$$ holds exactly
 * $$xaTransaction2pc$$, and to the local transaction invoker otherwise; both delegates come from
 * setters.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.util.StringUtils;

/**
 * 根据xa标识在本地事务调用与xa两阶段提交调用之间选择
 */
public class XInvokerTransactionProxy implements XInvoker{
	private XInvoker localInvoker;
	private XInvoker xa2pcInvoker;

	public void setLocalInvoker(XInvoker localInvoker) {
		this.localInvoker = localInvoker;
	}

	public void setXa2pcInvoker(XInvoker xa2pcInvoker) {
		this.xa2pcInvoker = xa2pcInvoker;
	}

	/**
	 * 根据入参中的xa标识进行额外的逻辑处理
	 * @see XInvoker#invoke(EiInfo)
	 */
	public EiInfo invoke(EiInfo eiInfo) {
		String xaFlag = eiInfo.getString("$$xaTransaction$$");
		if (StringUtils.hasContent(xaFlag) && "$$xaTransaction2pc$$".equals(xaFlag)) {
			// 使用分布事务xa进行调用
			eiInfo.getAttr().remove("$$xaTransaction$$");
			return xa2pcInvoker.invoke(eiInfo);
		} else {
			// 本地事务调用
			return localInvoker.invoke(eiInfo);
		}
	}
}
