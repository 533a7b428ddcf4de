/*
 * Builds client stubs for the BsmsAuthentication SOAP port on top of the Apache Axis client
 * Service. The locator holds a changeable endpoint address and port name. getBsmsAuthentication
 * and the getPort overloads read both of them each time a stub is asked for, so the address must
 * be set before the stub is requested. Each request builds a new BsmsAuthenticationSoapBindingStub
 * tied to this locator and gives it the port name. Callers such as BsmsSendSMS create a locator,
 * set the address from configuration, take the stub and call loginWithIpAddress on it.
 */
package com.renrirex.iplat4j.sms;

public class BsmsAuthenticationServiceLocator extends org.apache.axis.client.Service implements com.renrirex.iplat4j.sms.BsmsAuthenticationService {

    public BsmsAuthenticationServiceLocator() {
    }


    /**
     * Passes an Axis engine configuration to the base Service; the address and port-name fields
     * still start at their defaults.
     */
    public BsmsAuthenticationServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the base Service load the WSDL for the named service; the stub methods still use the
     * address field, not an address from the WSDL.
     */
    public BsmsAuthenticationServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for BsmsAuthentication
    private java.lang.String BsmsAuthentication_address = "http://bsms-server.example:9080/bsms/services/BsmsAuthentication";

    /**
     * Returns the address the next stub will be built with, either the default or the last value
     * set.
     */
    public java.lang.String getBsmsAuthenticationAddress() {
        return BsmsAuthentication_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String BsmsAuthenticationWSDDServiceName = "BsmsAuthentication";

    public java.lang.String getBsmsAuthenticationWSDDServiceName() {
        return BsmsAuthenticationWSDDServiceName;
    }

    /**
     * Only stubs created after this call get the new name, because the name is applied once, when
     * each stub is built.
     */
    public void setBsmsAuthenticationWSDDServiceName(java.lang.String name) {
        BsmsAuthenticationWSDDServiceName = name;
    }

    public com.renrirex.iplat4j.sms.BsmsAuthentication getBsmsAuthentication() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            // A malformed stored address, such as one without a protocol, fails here and reaches
            // the caller as a ServiceException rather than as a null stub.
            endpoint = new java.net.URL(BsmsAuthentication_address);
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getBsmsAuthentication(endpoint);
    }

    /**
     * Uses the given URL instead of the stored address. An AxisFault while building the stub is
     * swallowed and null is returned, so callers must check the result before using it.
     */
    public com.renrirex.iplat4j.sms.BsmsAuthentication getBsmsAuthentication(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.renrirex.iplat4j.sms.BsmsAuthenticationSoapBindingStub _stub = new com.renrirex.iplat4j.sms.BsmsAuthenticationSoapBindingStub(portAddress, this);
            _stub.setPortName(getBsmsAuthenticationWSDDServiceName());
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setBsmsAuthenticationEndpointAddress(java.lang.String address) {
        BsmsAuthentication_address = address;
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the given interface, then ServiceException is
     * thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches when the requested type is BsmsAuthentication or a subtype of it; any other
            // type falls through to the exception after the try.
            if (com.renrirex.iplat4j.sms.BsmsAuthentication.class.isAssignableFrom(serviceEndpointInterface)) {
                com.renrirex.iplat4j.sms.BsmsAuthenticationSoapBindingStub _stub = new com.renrirex.iplat4j.sms.BsmsAuthenticationSoapBindingStub(new java.net.URL(BsmsAuthentication_address), this);
                _stub.setPortName(getBsmsAuthenticationWSDDServiceName());
                return _stub;
            }
        } catch (java.lang.Throwable t) {
            // Every failure while building the stub, whether a bad address or an AxisFault, is
            // wrapped here, so this overload either returns a stub or throws and never returns
            // null.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the given interface, then ServiceException is
     * thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // With no port name, the lookup is by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace is accepted. This branch goes through
        // getBsmsAuthentication, which can return null on an AxisFault.
        if ("BsmsAuthentication".equals(inputPortName)) {
            return getBsmsAuthentication();
        } else {
            // Any other port name gets a stub found by interface, renamed to the full QName
            // requested. For example, asking for port "Other" with BsmsAuthentication.class gives
            // a stub at the stored address named "Other".
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://bsms.renrirex.com", "BsmsAuthenticationService");
    }

    /**
     * Set of port names, created on the first getPorts call with a single QName and reused on
     * later calls.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://bsms.renrirex.com", "BsmsAuthentication"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

        // The match is exact and case-sensitive. Any other name, including null, throws a
        // ServiceException and leaves the address unchanged.
        if ("BsmsAuthentication".equals(portName)) {
            setBsmsAuthenticationEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part of the QName is used, so the namespace plays no part in the match.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
