/*
 * Fetches component URL and URL proxy lists from the remote development server. Both methods build
 * an EiInfo with a service ID and a soaRemoteTarget from DevelopModelConfig, then call
 * XServiceManager. They return urlList or urlProxyList when the status is 1, and otherwise throw
 * PlatException carrying the remote message.
 */
package com.renrirex.iplat4j.core.develop.remote;

import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.develop.INodeInfoLoader;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.List;
import java.util.Map;

/**
 * @describe: 内置组件信息加载接口远程调用实现
 */
public class NodeInfoLoaderImpl implements INodeInfoLoader {
    @Override
    public List getNodeUrlList(Map param) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_77");
        // This method sends the map under queryMap, whereas getNodeUrlProxyList sends it under
        // param, so the key has to match what each remote service reads.
        eiInfo.set("queryMap", param);
        eiInfo.set("soaRemoteTarget", url);
        EiInfo formOutInfo = XServiceManager.call(eiInfo);
        if (formOutInfo.getStatus() == 1) {
            return (List) formOutInfo.get("urlList");
        } else {
            throw new PlatException(formOutInfo.getMsg());
        }
    }

    @Override
    public List getNodeUrlProxyList(Map param) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_78");
        eiInfo.set("param", param);
        eiInfo.set("soaRemoteTarget", url);
        EiInfo formOutInfo = XServiceManager.call(eiInfo);
        if (formOutInfo.getStatus() == 1) {
            return (List) formOutInfo.get("urlProxyList");
        } else {
            throw new PlatException(formOutInfo.getMsg());
        }
    }
}
