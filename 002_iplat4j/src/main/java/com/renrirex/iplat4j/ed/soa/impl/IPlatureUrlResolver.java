/*
 * Builds endpoint URLs the way the context-based resolver does, but with three differences. The
 * caller must pass a "machineName" key in otherParam, which is added to the SQL filter.
 * serviceName and methodName come from the registered service metadata, through getServiceInfoMap
 * and its cache, rather than from the caller. The path is serviceName/methodName with no context
 * segment. A missing parameter or a query with no rows ends in PlatException.
 */
package com.renrirex.iplat4j.ed.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ed.soa.AbstractUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class IPlatureUrlResolver extends AbstractUrlResolver {
    public IPlatureUrlResolver() {
    }

    @Override
    public List<String> getUrlList(String serviceId, Map otherParam) throws PlatException {
        // containsKey checks only that the key is present, so a null machineName passes and is
        // sent to the query as null.
        if (!StringUtils.isEmpty(serviceId) && otherParam != null && otherParam.containsKey("machineName")) {
            Map servcieMap = this.getServiceInfoMap(serviceId);
            String serviceName = (String)servcieMap.get(EiConstant.serviceName);
            String methodName = (String)servcieMap.get(EiConstant.methodName);
            Map queryParm = new HashMap();
            queryParm.put("serviceId", serviceId);
            queryParm.put("projectEnv", FrameworkInfo.getProjectType().toUpperCase());
            queryParm.put("machineName", otherParam.get("machineName"));
            Dao dao = DaoFactory.getPlatSqlDao();
            List<Map> urlMapList = dao.query("EDXMUrl.getUrlByServiceId", queryParm);
            List<String> result = new ArrayList();
            if (urlMapList.size() > 0) {
                urlMapList.forEach((map) -> {
                    StringBuilder urlBuilder = new StringBuilder();
                    String machineHost = (String)map.get("machineHost");
                    if (!machineHost.contains("http://") && !machineHost.contains("https://")) {
                        urlBuilder.append("http://");
                    }

                    urlBuilder.append(machineHost);
                    // The port is appended only when non-empty, leaving the scheme's default port
                    // otherwise.
                    if (com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty((String)map.get("port"))) {
                        urlBuilder.append(":");
                        urlBuilder.append(map.get("port"));
                    }

                    urlBuilder.append("/").append(serviceName).append("/").append(methodName);
                    String url = urlBuilder.toString();
                    if (StringUtils.isNotEmpty(url)) {
                        result.add(url);
                    }

                });
            }

            if (result.size() == 0) {
                throw new PlatException("微服务[" + serviceId + "]没有配置对应机器节点!");
            } else {
                return result;
            }
        } else {
            throw new PlatException("传入参数校验错误，请检查传入的服务号和机组号是否正确!");
        }
    }
}
