/*
 * Declares a JAX-RPC service that reports the BsmsAuthentication endpoint address and returns
 * BsmsAuthentication ports, optionally bound to a caller-given URL.
 */
package com.renrirex.iplat4j.sms;

public interface BsmsAuthenticationService extends javax.xml.rpc.Service {
/**
 * BsmsAuthentication（BSMS认证服务）
 */
    public java.lang.String getBsmsAuthenticationAddress();

    public BsmsAuthentication getBsmsAuthentication() throws javax.xml.rpc.ServiceException;

    public BsmsAuthentication getBsmsAuthentication(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
