/*
 * Builds the candidate URL list from the UrlResource node registry. It takes the service name from
 * the service metadata, maps that name to its provider project and module through FrameworkInfo,
 * and keeps each non-empty "url" entry. otherParam is not read. Every failure, including an empty
 * result, leaves as a PlatException that carries only the original message.
 */
package com.renrirex.iplat4j.ed.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.UrlResource;
import com.renrirex.iplat4j.ed.soa.AbstractUrlResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AutoUrlResolver extends AbstractUrlResolver {
    private static final Logger logger = LoggerFactory.getLogger(AutoUrlResolver.class);

    @Override
    public List<String> getUrlList(String serviceId, Map otherParam) throws PlatException {
        try {
            List<String> result = new ArrayList<>();
            Map servcieMap = this.getServiceInfoMap(serviceId);
            String serviceName = (String) servcieMap.get(EiConstant.serviceName);
            String projectEname = FrameworkInfo.getProviderProjectByServiceName(serviceName);
            String moduleEname = FrameworkInfo.getProviderModuleByModuleName(serviceName);
            List<Map> urlMapList = UrlResource.getUrlList(projectEname, moduleEname);
            // Entries whose "url" is missing or empty are skipped, so a non-empty registry list
            // can still yield no URLs and end in the exception below.
            if (urlMapList.size() > 0) {
                urlMapList.forEach(map -> {
                    String url = (String) map.get("url");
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
        } catch (Exception e) {
            logger.error(e);
            throw new PlatException(e.getMessage());
        }
    }
}
