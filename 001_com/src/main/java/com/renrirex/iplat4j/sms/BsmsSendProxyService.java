/*
 * A JAX-RPC service that reports the BsmsSendProxy endpoint address and returns proxy ports,
 * optionally bound to a given URL.
 */
package com.renrirex.iplat4j.sms;

public interface BsmsSendProxyService extends javax.xml.rpc.Service {
	public String getBsmsSendProxyAddress();
	
	public BsmsSendProxy getBsmsSendProxy() throws javax.xml.rpc.ServiceException;

	public BsmsSendProxy getBsmsSendProxy(java.net.URL portAddress)throws javax.xml.rpc.ServiceException;
}
