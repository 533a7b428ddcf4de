/*
 * Fetches a project's module data from the remote development server. Each method sends the
 * project name as given under projectEname, along with a service ID and a soaRemoteTarget from
 * DevelopModelConfig. It returns the moduleInfo list when the status is 1, or throws PlatException
 * with the reply's message.
 */
package com.renrirex.iplat4j.core.develop.remote;

import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.develop.IProjectInfoLoader;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.List;

/**
 * @describe: 工程或模块信息加载接口远程调用实现
 */
public class ProjectInfoLoaderImpl implements IProjectInfoLoader {
    @Override
    public List getModulePrefixByProjectEname(String projectEname) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        // Unlike the local loader, this sends the name without upper-casing it or doubling quotes.
        eiInfo.set("projectEname", projectEname);
        eiInfo.set(EiConstant.serviceId, "S_ED_70");
        eiInfo.set("soaRemoteTarget", url);
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            return (List) outInfo.get("moduleInfo");
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }

    @Override
    public List queryProjectModuleList(String projectEname) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set("projectEname", projectEname);
        // Both methods read moduleInfo, and only the service ID, S_ED_70 or S_ED_71, tells the two
        // replies apart.
        eiInfo.set(EiConstant.serviceId, "S_ED_71");
        eiInfo.set("soaRemoteTarget", url);
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            return (List) outInfo.get("moduleInfo");
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }
}
