/*
 * Holds the key-value cache that resource providers fill and serves lookups from it. init() binds
 * resources to a cache named iplat.resources. plus providerId, calls the subclass's
 * loadResources() to fill it, and registers the provider with Resources; destroy() removes that
 * registration. Before answering, each lookup asks needCheck() whether refreshDelay has passed
 * and, if it has, calls refreshResources().
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.ResourceProvider;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.util.ResourceUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.DisposableBean;

/**
 * 虚拟资料文件实现类
 * 
 * 
 */
public abstract class AbstractResourceProviderImpl implements
		ResourceProvider, DisposableBean {

	/**
	 * logger
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(AbstractResourceProviderImpl.class);

	/**
	 * 资料文件的最后检查时间
	 */
	protected long lastChecked = System.currentTimeMillis();

	/**
	 * 资料文件最后的刷新时间
	 */
	protected long lastRefreshTime = System.currentTimeMillis();

	/** 资料文件ID */
	protected String providerId;

	/**
	 * 检查间隔
	 */
	protected long refreshDelay;

	/**
	 * 缓存资料文件
	 */
	protected Map resources = null;

	/**
	 * 初始化资料文件
	 */
	public void init() {
		if (logger.isDebugEnabled()) {
			logger.debug("init() - start"); //$NON-NLS-1$     
		}

		// The cache must be bound before loadResources(), because subclasses put entries straight
		// into resources; registering last makes the provider reachable only after it is filled.
		this.resources = CacheManager.getCache("iplat.resources."+providerId);
		this.loadResources();
		Resources.addMessageProvider(providerId, this);

		if (logger.isDebugEnabled()) {
			logger.debug("init() - end"); //$NON-NLS-1$      
		}
	}

	public void destroy() {
		Resources.removeMessageProvider(providerId);
	}

	/**
	 * 取得检查间隔
	 * 
	 * @return long 
	 * @see #setRefreshDelay(long)
	 */
	public long getRefreshDelay() {
		return refreshDelay;
	}

	/**
	 * 设置检查间隔
	 * 
	 * @param refreshDelay 
	 * @see #getRefreshDelay()
	 */
	public void setRefreshDelay(long refreshDelay) {
		this.refreshDelay = refreshDelay;
	}

	/**
	 * 取得资料文件ID
	 * 
	 * @return String 
	 * @see #setProviderId(String)
	 */
	public String getProviderId() {
		return providerId;
	}

	/**
	 * 设置资料文件ID
	 * 
	 * @param providerId 
	 * @see #getProviderId()
	 */
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * val=getValue(key) 根据key返回对应的值
	 * 
	 * @return 返回 
	 */
	@Override
	public String getValue(String key) {
		if (logger.isDebugEnabled()) {
			logger.debug("getValue(String) - start"); //$NON-NLS-1$      
		}

		if (this.needCheck()) {
			this.refreshResources();
		}
		String returnString = null;
		if (resources.containsKey(key)) {
			// Stored values need not be strings, so toString() is applied; a missing key gives
			// null.
			returnString = resources.get(key).toString();
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getValue(String) - end"); //$NON-NLS-1$      
			logger.debug("getValue(String) - returnString=" + returnString); //$NON-NLS-1$     
		}
		return returnString;
	}

	/**
	 * val=getValue(key,suffix)根据key，suffix返回对应的值
	 * 
	 * @param suffix 
	 * @return 返回 
	 */
	@Override
	public String getValue(String key, String suffix) {

		if (this.needCheck()) {
			this.refreshResources();
		}
		String returnString = null;
		// Tries the most specific suffix first and then cuts it at its first underscore: zh_CN_x
		// tries zh_CN_x, then zh, then ends with an empty suffix. The first non-null entry wins
		// and leaves the loop with suffix still set.
		while (StringUtils.isNotEmpty(suffix)) {
			String keyTemp = ResourceUtils.resourceKey(key, suffix);
			if(resources.get(keyTemp)!=null){
				returnString = String.valueOf(resources.get(keyTemp));
				break;
			}
			if (suffix.indexOf('_') >= 0) {
				suffix = StringUtils.substringBefore(suffix, "_");
			} else{
				 suffix = "";
			}
		}
		// An empty suffix here means none was given or nothing matched, so the plain key is looked
		// up, and getValue(key) may run needCheck() a second time.
		if(suffix==null||"".equals(suffix)){
			returnString=this.getValue(key);
		}
		return returnString;
	}

	/**
	 * 检查是否需要刷新
	 * 
	 * @return boolean
	 */
	public boolean needCheck() {
		if (logger.isDebugEnabled()) {
			logger.debug("needCheck() - start"); //$NON-NLS-1$      
		}

		boolean needCheck = false;
		long now = System.currentTimeMillis();
		// With lastChecked 1000 and refreshDelay 500, a call at 1501 returns true and moves
		// lastChecked to 1501, so a call at 1600 returns false; with the default delay of 0, any
		// later millisecond triggers a check.
		if (now > this.lastChecked + this.refreshDelay) {

			lastChecked = now;
			needCheck = true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("needCheck() - end"); //$NON-NLS-1$      
			logger.debug("needCheck() - needCheck=" + needCheck); //$NON-NLS-1$      
		}
		return needCheck;
	}

	/**
	 * 加载资料文件
	 */
	public abstract void loadResources();

	/**
	 * 刷新
	 */
	public abstract void refreshResources();
}
