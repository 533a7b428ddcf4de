/*
 * Abstract base for message providers that keep key/value text in a cache map named after the
 * provider id and register themselves with Resources under that id. Subclasses supply
 * loadResources and refreshResources. init must run after setProviderId, since the cache name and
 * the registration both use the id. Each lookup first asks needCheck, which allows a refresh at
 * most once per refreshDelay, then reads the map. The suffixed lookup falls back through shorter
 * suffixes and finally the bare key.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.resource.ResourceProvider;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.resource.util.ResourceUtils;
import com.renrirex.iplat4j.ed.util.CacheManager;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;

/**
 * 提供资源文件或数据库中的多语言消息输出服务. 资源文件或数据库中的多语言消息数据从其它类中自定义重载.
 */
public abstract class AbstractResourceProviderImpl implements
        ResourceProvider, DisposableBean {
    private static final Logger logger = 
        Logger.getLogger(AbstractResourceProviderImpl.class);

    /** 上一次检查的时间 */
    protected long lastChecked = System.currentTimeMillis();

    /** 上一次刷新资源文件的时间 */
    protected long lastRefreshTime = System.currentTimeMillis();

    /** 所有的资源 */
    protected Map resources = null;

    /** 资源提供标识: DEFAULT/ZTREE/COM... */
    protected String providerId;

    /** 检查刷新延时. 单位:毫秒 */
    protected long refreshDelay;

    public void init() {
        if (logger.isDebugEnabled()) {
            logger.debug("init() - start");
        }
        
        // The map must be assigned before loadResources, which subclasses implement against this
        // field; registration follows, so Resources only gets the provider once loading has
        // returned.
        resources = CacheManager.getCache("iplat.resources" + "." + providerId);
        
        loadResources();
        Resources.addMessageProvider(providerId,this);
        
        if (logger.isDebugEnabled()) {
            logger.debug("init() - end");
        }
    }
    
    /**
     * 销毁数据
     */
    public void destroy() {
        // Only the registration is removed; the cache map fetched in init is left as it is.
        Resources.removeMessageProvider(providerId);
    }

    /**
     * 获得检查刷新延时,单位:毫秒
     * 
     * @return
     */
    public long getRefreshDelay() {
        return refreshDelay;
    }

    /**
     * 设置检查刷新延时,单位:毫秒
     * 
     * @param l
     */
    public void setRefreshDelay(long l) {
        refreshDelay = l;
    }

    /**
     * 取资源提供ID
     * 
     * @return
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * 设置资源提供ID. 如:DEFAULT/ZTREE/COM...
     * 
     * @param providerId
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
    
    public String getValue(String key) {
        if (logger.isDebugEnabled()) {
            logger.debug("getValue(String) - start");
        }
        // Checking before the read lets a refresh update the map first, so a changed value shows
        // on this call rather than the next.
        if (needCheck()) {
            refreshResources();
        }

        String returnString = null;
        // A missing key gives null, never the text "null"; any stored value is converted with
        // String.valueOf.
        if (resources.get(key) != null) {
            returnString = String.valueOf(resources.get(key));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("getValue(String) - end");
            logger.debug("getValue(String) - returnString=" + returnString);
        }
        return returnString;
    }

    public String getValue(String key, String suffix) {
        if (needCheck()) {
            refreshResources();
        }

        String returnString = null;
        // Example: suffix "zh_CN_x" tries the full suffix, then "zh" (the part before the first
        // underscore), then ends with an empty suffix.
        while (suffix != null && !suffix.equals("")) {
            String keyTemp = ResourceUtils.resourceKey(key, suffix);
            
            if (resources.get(keyTemp) != null) {
                returnString = String.valueOf(resources.get(keyTemp));
                break;
            } else if (suffix.indexOf("_") >= 0) {
                suffix = StringUtils.substringBefore(suffix, "_");
            } else {
                suffix = "";
            }
        }

        // The suffix is only empty when no suffixed key matched, since a match breaks out with the
        // suffix still set; then the bare key is used.
        if ((suffix == null || suffix.equals(""))) {
            return getValue(key);
        } else {
            return returnString;
        }
    }

    /**
     * 判断是需要从DB中重新检查更新配置文件的key
     * 
     * @return
     */
    public boolean needCheck() {
        if (logger.isDebugEnabled()) {
          logger.debug("needCheck() - start");
        }

        boolean needCheck = false;
        long now = System.currentTimeMillis();

        // Example: lastChecked 1000, refreshDelay 500, now 1600 gives true and moves lastChecked
        // to 1600; a delay of 0 allows a refresh once any millisecond has passed.
        if (now > lastChecked + refreshDelay) {
            lastChecked = now;
            needCheck = true;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("needCheck() - end");
            logger.debug("needCheck() - needCheck=" + needCheck);
        }
        return needCheck;
    }

    
    public abstract void loadResources();
    
    public abstract void refreshResources();

}
