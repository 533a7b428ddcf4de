/*
 * Fetches service component data from the remote development server rather than the local
 * database. Every method wraps the caller's map under param in an EiInfo, adds a service ID and a
 * soaRemoteTarget from DevelopModelConfig, and calls XServiceManager. Status 1 returns the list
 * under the method's result key, and any other status throws PlatException carrying the reply's
 * message.
 */
package com.renrirex.iplat4j.core.develop.remote;

import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.develop.IServiceInfoLoader;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.List;
import java.util.Map;

/**
 * @describe: 服务组件信息加载接口远程调用实现
 */
public class ServiceInfoLoaderImpl implements IServiceInfoLoader {

    @Override
    public List getServiceParams(Map param) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set(EiConstant.serviceId, "S_ED_50");
        eiInfo.set("param", param);
        eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());
        EiInfo formOutInfo = XServiceManager.call(eiInfo);
        if (formOutInfo.getStatus() == 1) {
            return (List) formOutInfo.get("serviceParamList");
        } else {
            // A status other than 1 throws, so no empty list is returned on failure.
            throw new PlatException(formOutInfo.getMsg());
        }
    }

    @Override
    public List getServiceForDubbo(Map param) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("param", param);
        eiInfo.set(EiConstant.serviceId, "S_ED_51");
        eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            // getServiceForDubbo and getService both read serviceList and are told apart only by
            // service ID, S_ED_51 against S_ED_53.
            return (List) outInfo.get("serviceList");
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }

    @Override
    public List getService(Map param) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("param", param);
        eiInfo.set(EiConstant.serviceId, "S_ED_53");
        eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            return (List) outInfo.get("serviceList");
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }
}
