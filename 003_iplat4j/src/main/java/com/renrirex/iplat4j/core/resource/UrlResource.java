/*
 * Exposes URL lookups as static methods that delegate to one shared IUrlResource. Spring's
 * afterPropertiesSet fills that delegate when nothing set it earlier, preferring a context bean
 * named urlResource and otherwise creating UrlResourceImpl.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.resource.impl.UrlResourceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class UrlResource implements InitializingBean {

    private static IUrlResource urlResource;

    public static void setUrlResource(IUrlResource urlResource) {
        UrlResource.urlResource = urlResource;
    }

    /**
     * Needs the delegate set first, by setUrlResource or bean initialization; otherwise these
     * calls throw NullPointerException.
     */
    public static String getUrl(String projectEName, String moduleEName) {
        return urlResource.getUrl(projectEName, moduleEName);
    }

    public static List<Map> getUrlList(String projectEName, String moduleEName) {
        return urlResource.getUrlList(projectEName, moduleEName);
    }

    public static String getUrlProxy(String projectEname, String moduleName) {
        return urlResource.getUrlProxy(projectEname, moduleName);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // A delegate set earlier through setUrlResource is kept, not replaced.
        if (urlResource == null) {
            if (PlatApplicationContext.containsBean("urlResource")) {
                urlResource = (IUrlResource) PlatApplicationContext.getBean("urlResource");
            } else {
                urlResource = new UrlResourceImpl();
            }
        }
    }
}
