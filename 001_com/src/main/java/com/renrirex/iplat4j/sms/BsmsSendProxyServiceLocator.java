/*
 * Builds client stubs for the BsmsSendProxy SOAP port using the Apache Axis client Service. It
 * holds an endpoint address and a port name that can be changed at any time and are read each time
 * a stub is requested, so the address must be set before getBsmsSendProxy or getPort is called.
 * Every request constructs a fresh BsmsSendProxySoapBindingStub tied to this locator. The senders
 * in this package set the address from configuration, then call sendMessage on the stub with the
 * identity returned by the authentication service.
 */
package com.renrirex.iplat4j.sms;

public class BsmsSendProxyServiceLocator extends org.apache.axis.client.Service implements com.renrirex.iplat4j.sms.BsmsSendProxyService {

    public BsmsSendProxyServiceLocator() {
    }


    /**
     * Hands the engine configuration to the base Service; the address and port-name fields still
     * start at their defaults.
     */
    public BsmsSendProxyServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * The base Service reads the WSDL for the named service, but stubs are still built from the
     * address field.
     */
    public BsmsSendProxyServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for BsmsSendProxy
    private java.lang.String BsmsSendProxy_address = "http://bsms-server.example:9080/bsms/services/BsmsSendProxy";

    /**
     * Reports the address that stubs created from now on will use.
     */
    public java.lang.String getBsmsSendProxyAddress() {
        return BsmsSendProxy_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String BsmsSendProxyWSDDServiceName = "BsmsSendProxy";

    public java.lang.String getBsmsSendProxyWSDDServiceName() {
        return BsmsSendProxyWSDDServiceName;
    }

    /**
     * Affects only stubs created after the call, since the name is set on each stub as it is
     * built.
     */
    public void setBsmsSendProxyWSDDServiceName(java.lang.String name) {
        BsmsSendProxyWSDDServiceName = name;
    }

    public com.renrirex.iplat4j.sms.BsmsSendProxy getBsmsSendProxy() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            // A malformed stored address comes out here as a ServiceException, not as a null
            // result.
            endpoint = new java.net.URL(BsmsSendProxy_address);
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getBsmsSendProxy(endpoint);
    }

    /**
     * Uses the given URL instead of the stored address. If the stub constructor raises an
     * AxisFault, null is returned in place of an exception.
     */
    public com.renrirex.iplat4j.sms.BsmsSendProxy getBsmsSendProxy(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub _stub = new com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub(portAddress, this);
            _stub.setPortName(getBsmsSendProxyWSDDServiceName());
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setBsmsSendProxyEndpointAddress(java.lang.String address) {
        // The value is stored as given, without any check; an invalid address is only detected
        // when the next stub is requested.
        BsmsSendProxy_address = address;
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the given interface, then ServiceException is
     * thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts BsmsSendProxy or any subtype of it; other interfaces reach the exception
            // after the try.
            if (com.renrirex.iplat4j.sms.BsmsSendProxy.class.isAssignableFrom(serviceEndpointInterface)) {
                com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub _stub = new com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub(new java.net.URL(BsmsSendProxy_address), this);
                _stub.setPortName(getBsmsSendProxyWSDDServiceName());
                return _stub;
            }
        } catch (java.lang.Throwable t) {
            // Wrapping every Throwable means this overload either returns a stub or throws, and
            // never returns null.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the given interface, then ServiceException is
     * thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Matches on the local part only. This path can return null, because getBsmsSendProxy does
        // so when the stub cannot be built.
        if ("BsmsSendProxy".equals(inputPortName)) {
            return getBsmsSendProxy();
        } else {
            // Any other port name gets a stub looked up by interface and renamed to the QName the
            // caller asked for.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://bsms.renrirex.com", "BsmsSendProxyService");
    }

    /**
     * Filled by getPorts on its first call with the one port name, then kept for later calls.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://bsms.renrirex.com", "BsmsSendProxy"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

        // Only the exact name "BsmsSendProxy" is accepted; anything else throws and the address
        // stays as it was.
        if ("BsmsSendProxy".equals(portName)) {
            setBsmsSendProxyEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
