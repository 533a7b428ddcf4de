/*
 * Client for the SMS server's authentication operations. Each method packs its string arguments
 * into one RPC/encoded call through the shared invoke helper of BsmsSendProxySoapBindingStub,
 * which also supplies the namespace and type mappings. Operations with no result pass a null
 * return type, which that helper turns into a void call.
 */
package com.renrirex.iplat4j.sms;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;

/**
 * Axis客户端：以RPC/encoded方式调用短信服务器的BsmsAuthentication端口
 */
public class BsmsAuthenticationSoapBindingStub extends Stub implements BsmsAuthentication {

    /**
     * Every parameter and every non-void result of this port is an xsd:string.
     */
    private static final QName S = XMLType.XSD_STRING;

    /**
     * A null service is replaced with a new Axis Service; the endpoint URL is stored in
     * cachedEndpoint on the stub.
     */
    public BsmsAuthenticationSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    public String loginWithIpAddress(String loginName, String password, String ip) throws RemoteException {
        return (String) BsmsSendProxySoapBindingStub.invoke(this, "loginWithIpAddress", new Object[] {loginName, password, ip},
                new QName[] {S, S, S}, S, String.class);
    }

    public String login(String loginName, String password) throws RemoteException {
        return (String) BsmsSendProxySoapBindingStub.invoke(this, "login", new Object[] {loginName, password},
                new QName[] {S, S}, S, String.class);
    }

    /**
     * The void operations pass null for both return type and return class, so invoke sets the
     * return type to AXIS_VOID.
     */
    public void logoff(String identity) throws RemoteException {
        BsmsSendProxySoapBindingStub.invoke(this, "logoff", new Object[] {identity}, new QName[] {S}, null, null);
    }

    public void changePasswordWithIpAddress(String identity, String oldPassword, String newPassword, String ip)
            throws RemoteException {
        BsmsSendProxySoapBindingStub.invoke(this, "changePasswordWithIpAddress", new Object[] {identity, oldPassword, newPassword, ip},
                new QName[] {S, S, S, S}, null, null);
    }

    public void changePassword(String account, String oldPassword, String newPassword) throws RemoteException {
        BsmsSendProxySoapBindingStub.invoke(this, "changePassword", new Object[] {account, oldPassword, newPassword},
                new QName[] {S, S, S}, null, null);
    }
}
