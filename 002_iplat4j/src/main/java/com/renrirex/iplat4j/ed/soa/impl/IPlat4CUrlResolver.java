/*
 * Builds endpoint URLs from the rows of the platform SQL query "EDXMUrl.getUrlByServiceId",
 * filtered by service id and the upper-cased project type. Each row becomes scheme, host, optional
 * port, context and then the methodName taken from otherParam. Neither getServiceInfoMap nor the
 * service cache is used. An empty serviceId or a null otherParam is rejected before the query
 * runs.
 */
package com.renrirex.iplat4j.ed.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ed.soa.AbstractUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class IPlat4CUrlResolver extends AbstractUrlResolver {
    public IPlat4CUrlResolver() {
    }

    @Override
    public List<String> getUrlList(String serviceId, Map otherParam) throws PlatException {
        if (!StringUtils.isEmpty(serviceId) && otherParam != null) {
            Map queryParm = new HashMap();
            queryParm.put("serviceId", serviceId);
            queryParm.put("projectEnv", FrameworkInfo.getProjectType().toUpperCase());
            Dao dao = DaoFactory.getPlatSqlDao();
            List<Map> urlMapList = dao.query("EDXMUrl.getUrlByServiceId", queryParm);
            List<String> result = new ArrayList<>();
            if (urlMapList.size() > 0) {
                urlMapList.forEach((map) -> {
                    StringBuilder urlBuilder = new StringBuilder();
                    String machineHost = (String) map.get("machineHost");
                    String context = (String) map.get("context");
                    // A blank context falls back to "proxyCall", so every URL has a context
                    // segment.
                    if (StringUtils.isBlank(context)) {
                        context = "proxyCall";
                    }

                    if (!machineHost.contains("http://") && !machineHost.contains("https://")) {
                        urlBuilder.append("http://");
                    }

                    urlBuilder.append(machineHost);
                    if (com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty((String) map.get("port"))) {
                        urlBuilder.append(":");
                        urlBuilder.append(map.get("port"));
                    }

                    // The slash is added only when the context lacks one, so "svc" and "/svc" give
                    // the same path.
                    if (!context.startsWith("/")) {
                        urlBuilder.append("/");
                    }

                    urlBuilder.append(context);
                    // If otherParam has no "methodName", StringBuilder appends the text "null" as
                    // the last segment.
                    String methodName = (String) otherParam.get("methodName");
                    urlBuilder.append("/").append(methodName);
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
            // This is reached when serviceId is null or empty or when otherParam is null.
            throw new PlatException("传入参数校验错误，请检查传入的服务号和机组号是否正确!");
        }
    }
}
