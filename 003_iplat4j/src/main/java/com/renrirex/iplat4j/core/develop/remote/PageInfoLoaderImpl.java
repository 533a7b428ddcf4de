/*
 * Serves page metadata by calling services on the remote development server, mirroring the local
 * loader. Each method puts its inputs into an EiInfo, sets a service ID and a soaRemoteTarget from
 * DevelopModelConfig, and calls XServiceManager. Methods that return lists take the list under a
 * per-method key when the status is 1, and otherwise throw PlatException with the remote message.
 * getFormResultList also converts its rows to TEDForm, and query returns the whole reply.
 */
package com.renrirex.iplat4j.core.develop.remote;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.develop.IPageInfoLoader;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe: 页面信息加载接口远程调用实现
 */
public class PageInfoLoaderImpl implements IPageInfoLoader {

    @Override
    public List refresh(String startCheckTime, String endCheckTime) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_60");
        // The two bounds go over as plain strings with no escaping here, unlike the local loader,
        // which inlines them into SQL.
        eiInfo.set("startCheckTime", startCheckTime);
        eiInfo.set("endCheckTime", endCheckTime);

        eiInfo.set("soaRemoteTarget", url);
        EiInfo outInfo = XServiceManager.call(eiInfo);
        if (outInfo.getStatus() == 1) {
            // changedPageList is returned as given, without the TEDForm conversion that
            // getFormResultList applies.
            return (List) outInfo.get("changedPageList");
        } else {
            throw new PlatException(outInfo.getMsg());
        }

    }

    @Override
    public List getFormResultList(Map param) {
        List formResult = new ArrayList();
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_61");
        eiInfo.set("param", param);
        eiInfo.set("soaRemoteTarget", url);
        // A failed call leaves formResult unused and throws. On success, the list holds one
        // TEDForm per returned row, in order.
        EiInfo formOutInfo = XServiceManager.call(eiInfo);

        if (formOutInfo.getStatus() == 1) {
            // Each row is converted to a TEDForm through a JSON round
            // trip so the result matches the local loader's element type. An empty or missing list
            // returns empty.
            List<Map> formResultMapList = (List) formOutInfo.get("formResult");
            if (formResultMapList != null) {
                for (Map formResultMap : formResultMapList) {
                    TEDForm tedForm = JSONObject.parseObject(JSONObject.toJSONString(formResultMap), TEDForm.class);
                    formResult.add(tedForm);
                }
            }
            return formResult;
        } else {
            throw new PlatException(formOutInfo.getMsg());
        }
    }

    @Override
    public List retrieveButton2(Map param) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_62");
        eiInfo.set("param", param);
        eiInfo.set("soaRemoteTarget", url);
        EiInfo formOutInfo = XServiceManager.call(eiInfo);

        if (formOutInfo.getStatus() == 1) {
            // retrieveButton2 and retrieveButton both read buttonResult and differ only in service
            // ID, S_ED_62 against S_ED_63.
            return (List) formOutInfo.get("buttonResult");
        } else {
            throw new PlatException(formOutInfo.getMsg());
        }
    }

    @Override
    public List retrieveButton(Map param) {
        EiInfo eiInfo = new EiInfo();
        String url = DevelopModelConfig.getRemoteUrl();
        eiInfo.set(EiConstant.serviceId, "S_ED_63");
        eiInfo.set("param", param);
        eiInfo.set("soaRemoteTarget", url);

        EiInfo formOutInfo = XServiceManager.call(eiInfo);
        if (formOutInfo.getStatus() == 1) {
            return (List) formOutInfo.get("buttonResult");
        } else {
            throw new PlatException(formOutInfo.getMsg());
        }
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        String url = DevelopModelConfig.getRemoteUrl();
        // Unlike the other methods, this one writes the service ID and remote target into the
        // caller's EiInfo, so the call changes the caller's object.
        inInfo.set(EiConstant.serviceId, "S_ED_64");

        inInfo.set("soaRemoteTarget", url);
        EiInfo outInfo = XServiceManager.call(inInfo);
        // Only status -1 throws. Any other status, including 0, returns the reply as is, so
        // callers must check its status themselves.
        if (outInfo.getStatus() == -1) {
            throw new PlatException(outInfo.getMsg());
        }
        return outInfo;
    }

    @Override
    public List getUserStyle(Map param) {
        List<Map<String, Object>> list = new ArrayList<>();
        EiInfo inInfo = new EiInfo();

        inInfo.set("param", param);
        String url = DevelopModelConfig.getRemoteUrl();
        inInfo.set("soaRemoteTarget", url);
        inInfo.set(EiConstant.serviceId, "S_ED_65");

        EiInfo outInfo = XServiceManager.call(inInfo);
        if (outInfo.getStatus() == 1) {
            // The styleList value is cast, unchecked, to a list of maps and returned directly.
            list = (List<Map<String, Object>>) outInfo.get("styleList");
            return list;
        } else {
            throw new PlatException(outInfo.getMsg());
        }
    }
}
