/*
 * Fetches event data from the remote development server instead of the local database. Each method
 * wraps the caller's map under param in an EiInfo, names a remote service ID, sets soaRemoteTarget
 * to the configured remote URL, and calls XServiceManager. A status of 1 yields the list stored
 * under the method's result key; any other status throws PlatException with the returned message.
 */
package com.renrirex.iplat4j.core.develop.remote;

import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.develop.IEventInfoLoader;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.List;
import java.util.Map;

/**
 * @describe: 节点事件信息加载接口远程调用实现
 */
public class EventInfoLoaderImpl implements IEventInfoLoader {

    @Override
    public List geteventIdList(Map param) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("param", param);
        eiInfo.set(EiConstant.serviceId, "S_ED_52");
        eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());

        EiInfo eventOutInfo = XServiceManager.call(eiInfo);
        if (eventOutInfo.getStatus() == 1) {
            // The result key differs per method: eventIdList here and eventRouteParamsInfo below.
            return (List) eventOutInfo.get("eventIdList");
        } else {
            throw new PlatException(eventOutInfo.getMsg());
        }
    }

    @Override
    public List getEventRouteParams(Map param) {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("param", param);
        eiInfo.set(EiConstant.serviceId, "S_ED_54");
        eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            return (List) outInfo.get("eventRouteParamsInfo");
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }
}
