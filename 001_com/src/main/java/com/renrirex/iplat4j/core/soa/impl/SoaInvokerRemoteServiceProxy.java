/*
 * Routes a call either to the local target invoker or to a remote invoker chosen by protocol name
 * from the invokers map. The remote path is taken only when the EiInfo attribute $$remote$$ equals
 * "true"; any other value, or none, keeps the call local.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class SoaInvokerRemoteServiceProxy implements SoaInvoker {

    private SoaInvoker targetSoaInvoker;

    private Map<String, SoaInvoker> invokers;

    private String defaultProtocol = "HTTP";

    public void setDefaultProtocol(String defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    public void setTargetSoaInvoker(SoaInvoker targetSoaInvoker) {
        this.targetSoaInvoker = targetSoaInvoker;
    }

    public void setInvokers(Map<String, SoaInvoker> invokers) {
        this.invokers = invokers;
    }

    public EiInfo invoke(EiInfo eiInfo) {
        String remote = eiInfo.getString("$$remote$$");
        if (!"true".equals(remote)) {
            return targetSoaInvoker.invoke(eiInfo);
        }
        // The marker is stripped before forwarding, so the EiInfo handed to the remote invoker no
        // longer carries it.
        eiInfo.getAttr().remove("$$remote$$");

        String funcId = eiInfo.getString(EiConstant.funcId);
        String target = eiInfo.getString("soaRemoteTarget");
        String protocol = eiInfo.getString("soaInvokeProtocol");
        // An empty or missing soaInvokeProtocol falls back to defaultProtocol; with no protocol
        // given and no setter call, the lookup is invokers.get("HTTP").
        if (!StringUtils.hasContent(protocol)) {
            protocol = defaultProtocol;
        }

        SoaInvoker remoteInvoker = invokers.get(protocol);
        // funcId and soaRemoteTarget are read only to build this error text, in the form
        // funcId@target.
        if (remoteInvoker == null) {
            throw new PlatException("ep.0011", new String[] { funcId + "@" + target,
                    "remote service invoker of protocol[" + protocol + "] not found!" });
        }

        return remoteInvoker.invoke(eiInfo);
    }
}
