/*
 * Wraps another XInvoker and fills in the remote target before delegating. When the EiInfo has no
 * "soaRemoteTarget", invoke asks urlResolver for a URL, stores it on the EiInfo, strips the
 * service routing attributes and sets the "$$url$$" marker. The request then goes to
 * remoteXInvoker. urlResolver and remoteXInvoker must both be set through their setters before the
 * first call.
 */
package com.renrirex.iplat4j.ed.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.ed.soa.AbstractUrlResolver;

public class ServiceFusionXInvoker implements XInvoker {
    private AbstractUrlResolver urlResolver;
    private XInvoker remoteXInvoker;
    private static final Logger logger = LoggerFactory.getLogger(ServiceFusionXInvoker.class);

    public ServiceFusionXInvoker() {
    }

    public AbstractUrlResolver getUrlResolver() {
        return this.urlResolver;
    }

    public void setUrlResolver(AbstractUrlResolver urlResolver) {
        this.urlResolver = urlResolver;
    }

    public XInvoker getRemoteXInvoker() {
        return this.remoteXInvoker;
    }

    public void setRemoteXInvoker(XInvoker remoteXInvoker) {
        this.remoteXInvoker = remoteXInvoker;
    }

    @Override
    public EiInfo invoke(EiInfo eiInfo) {
        String targetUrl = eiInfo.getString("soaRemoteTarget");

        try {
            // A target the caller has already set skips resolution completely, and the EiInfo
            // reaches the delegate unchanged.
            if (!StringUtils.isNotEmpty(targetUrl)) {
                // The whole attribute map is passed as otherParam, so resolvers see any
                // machineName or methodName the caller placed there.
                targetUrl = this.urlResolver.getUrl(eiInfo.getString(EiConstant.serviceId), eiInfo.getAttr());
                eiInfo.set("soaRemoteTarget", targetUrl);
                // These keys are removed only after getUrl has returned, because the resolvers
                // read serviceId and, in some cases, methodName from this same map.
                eiInfo.getAttr().remove(EiConstant.serviceId);
                eiInfo.getAttr().remove(EiConstant.serviceName);
                eiInfo.getAttr().remove(EiConstant.methodName);
                // The marker is set only on this resolution path.
                eiInfo.set("$$url$$", "true");
            }

            return this.remoteXInvoker.invoke(eiInfo);
        } catch (Exception e) {
            logger.error(e);
            throw e;
        }
    }
}
