/*
 * Resolves a service id to one remote endpoint URL. Each subclass builds the candidate list in
 * getUrlList, and getUrl picks one entry at random or throws PlatException when the list is null
 * or empty. getServiceInfoMap gives subclasses the registered metadata for a service. It reads the
 * shared cache named by SERVICE_CACHE_KEY first, falls back to the injected EventService, and
 * stores what it loads. eventService must be injected, by @Resource or the setter, before any
 * cache miss reaches getServiceInfoMap.
 */
package com.renrirex.iplat4j.ed.soa;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.metadata.EventService;

import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public abstract class AbstractUrlResolver {
    @Resource(
        name = "eventServiceImpl"
    )
    private EventService eventService;

    public EventService getEventService() {
        return eventService;
    }

    public void setEventService(EventService eventService) {
        this.eventService = eventService;
    }

    /**
     * Implementations return the candidate URLs for serviceId; otherParam carries caller-supplied
     * extras such as a machine name or method name.
     */
    public abstract List<String> getUrlList(String serviceId, Map otherParam) throws PlatException;

    protected static String SERVICE_CACHE_KEY = "iplat.remoteService";
    private static final Logger logger = LoggerFactory.getLogger(AbstractUrlResolver.class);
    /**
     * One Random is shared by every instance and subclass, and java.util.Random may be called from
     * several threads.
     */
    protected static Random rand = new Random();
    protected final String KEY_MACHINE_NAME = "machineName";
    protected static final String KEY_HTTP_HEADER = "http://";
    protected static final String KEY_HTTPS_HEADER = "https://";
    protected static final String KEY_MACHINE_HOST = "machineHost";
    protected static final String KEY_PORT = "port";
    protected static final String URL_SPLITTER = "/";

    public String getUrl(String serviceId, Map otherParam) throws PlatException {
        String url = null;
        List<String> urlList = this.getUrlList(serviceId, otherParam);
        if (CollectionUtils.isNotEmpty(urlList)) {
            // pick one of the configured nodes at random
            int randNum = rand.nextInt(urlList.size());
            // With three URLs, nextInt(3) returns 0, 1 or 2, each equally likely, so calls spread
            // across nodes.
            url = urlList.get(randNum);
            logger.debug("返回节点配置地址url[" + url + "]");
            return url;
        } else {
            throw new PlatException("微服务号[" + serviceId + "]下没有对应节点url列表!");
        }
    }

    /**
     * An empty cached map counts as a miss and is reloaded from eventService. Only non-null
     * results are cached, so a service id that is not registered is looked up again on every call.
     * If no cache exists under SERVICE_CACHE_KEY, every call goes to eventService.
     */
    protected Map getServiceInfoMap(String serviceId) {
        Map servcieMap = null;
        Map cache = CacheManager.getCache(SERVICE_CACHE_KEY);
        if (cache != null) {
            servcieMap = (Map)cache.get(serviceId);
        }

        if (MapUtils.isEmpty(servcieMap)) {
            servcieMap = this.eventService.getService(serviceId);
            if (cache != null && servcieMap != null) {
                cache.put(serviceId, servcieMap);
            }
        }

        if (servcieMap == null) {
            throw new PlatException("没有注册微服务[" + serviceId + "]!");
        } else {
            return servcieMap;
        }
    }
}
