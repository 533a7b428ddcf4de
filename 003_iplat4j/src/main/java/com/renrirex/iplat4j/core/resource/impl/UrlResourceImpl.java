/*
 * Resolves the base URL of a project module, either through an enterprise gateway or by picking
 * one of the module's node addresses. getUrl() caches a map per project.module key that holds the
 * proxy URL from getUrlProxy() and the node rows from getUrlList(). Both of those build their
 * query with getQueryMap() and send it to the node info loader from IplatBridgeFactory. The
 * gateway switch is read from the enterpriseGateway.enable property on every call.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.IplatBridgeFactory;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.IUrlResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class UrlResourceImpl implements IUrlResource {

	private static final Logger logger = LoggerFactory.getLogger(UrlResourceImpl.class);

	private static final String KEY_HTTP_HEADER = "http://";
	private static final String KEY_HTTPS_HEADER = "https://";

	private static final String KEY_URL = "url";
	private static final String KEY_PROXY = "proxy";

	private static final String KEY_PROJECT_ENAME = "projectEname";
	private static final String KEY_MODULE_ENAME_1 = "moduleEname1";
	private static final String KEY_MODULE_ENAME_2 = "moduleEname2";
	private static final String KEY_MACHINE_HOST = "machineHost";
	private static final String KEY_CONTEXT = "context";
	private static final String KEY_ENV = "projectEnv";

	private static final String KEY_PORT = "port";

	private static final String KEY_VERSION = "versionNo";

	private static final String URL_SPLITTER = "/";

	private static final String PORT_SPLITTER = ":";

	private static final String PROPERTIE_SPLITTER = ".";

	private static final String SQLMAP_URL_QUERY = "EDComponent.getUrl";

	private static final String SQLMAP_CONTEXT_QUERY = "EDComponent.getContext";

	private static final String KEY_CACHE = "iplat:url:cache";

	private static final String USE_ENTERPRISE_GATEWAY = "enterpriseGateway.enable";
	
	private static final String ENTERPRISE_GATEWAY_URL = "enterpriseGateway.url";

	/**
	 * Shared by all instances and used to choose which node URL getUrl() returns.
	 */
	private static Random rand = new Random();

	@Override
	public String getUrl(String projectEname, String moduleEname) {
		String url = null;
		String key = projectEname + PROPERTIE_SPLITTER + moduleEname;
		String proxy = null;
		List<Map> urlList = null;
		// One named cache serves every module; each entry is a map holding the node rows under url
		// and the proxy URL under proxy.
		Map cache = CacheManager.getCache(KEY_CACHE);
		Map urlMap = (Map) cache.get(key);
		if (MapUtils.isNotEmpty(urlMap)) {
			proxy = (String) urlMap.get(KEY_PROXY);
			urlList = (List<Map>) urlMap.get(KEY_URL);
		}
		// An entry is rebuilt only when it has neither a proxy nor nodes, so a lookup that found
		// nothing is retried on the next call, while an entry with nodes is reused as stored.
		if (StringUtils.isEmpty(proxy) && CollectionUtils.isEmpty(urlList)) {
			proxy = getUrlProxy(projectEname, moduleEname);
			urlList = getUrlList(projectEname, moduleEname);
			urlMap = new HashMap();
			urlMap.put(KEY_URL, urlList);
			urlMap.put(KEY_PROXY, proxy);
			cache.put(key, urlMap);
		}
		// The gateway address is returned only while the switch is on and a proxy was found;
		// otherwise a node URL is used, and null is returned when there are no nodes.
		if(this.isGateWayProxy() && com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(proxy)) {
			url = proxy;
			logger.info("返回统一网关配置地址url["+url+"]");
		} else {
			// 随机返回一个url
			if(CollectionUtils.isNotEmpty(urlList)) {
				// nextInt(size) gives an index from 0 to size-1, so with three nodes each one is
				// equally likely on every call.
				int randNum = rand.nextInt(urlList.size());
				url = (String) urlList.get(randNum).get(KEY_URL);
				logger.info("返回节点配置地址url["+url+"]");
			}
		}
		return url;
	}

	@Override
	public List<Map> getUrlList(String projectEname, String moduleEname) {
		Map queryMap = getQueryMap(projectEname, moduleEname);
		// The built address is written back into each row under url, so callers receive the
		// loader's rows with url added.
		List<Map> list = IplatBridgeFactory.getNodeInfoLoader().getNodeUrlList(queryMap);
        if (list != null && !list.isEmpty()) {
            for(Map map :list) {
	            StringBuilder urlBuilder = new StringBuilder();
	            String machineHost = (String) map.get(KEY_MACHINE_HOST);
	            if (!machineHost.contains(KEY_HTTP_HEADER) && !machineHost.contains(KEY_HTTPS_HEADER)){
	           	 urlBuilder.append(KEY_HTTP_HEADER);
	            }
	            urlBuilder.append(machineHost);
	            if (com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty((String) map.get(KEY_PORT))) {
	                urlBuilder.append(PORT_SPLITTER);
	                urlBuilder.append(map.get(KEY_PORT));
	            }
	            urlBuilder.append(URL_SPLITTER);
	            urlBuilder.append(map.get(KEY_CONTEXT));
	            String url = urlBuilder.toString();
	            map.put(KEY_URL, url);
            }
        }
		return list;
	}

	@Override
	public String getUrlProxy(String projectEname, String moduleEname) {
		String url = null;
		// With the switch off, no query is made and null is returned.
		if(this.isGateWayProxy()){
			// 获取url地址
			String gateWayUrl = PlatApplicationContext.getProperty(ENTERPRISE_GATEWAY_URL);
			// A trailing slash is added so the context joins as a path segment: a gateway value
			// ending in api and context app end in api/app.
			if(com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(gateWayUrl) && !gateWayUrl.endsWith("/")) {
				gateWayUrl = gateWayUrl + "/";
			}
			if(com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(gateWayUrl)) {
				Map queryMap = getQueryMap(projectEname, moduleEname);
				// Only the first proxy row is used, and its context is appended to the gateway
				// address; no rows leaves the result null.
				List<Map> list = IplatBridgeFactory.getNodeInfoLoader().getNodeUrlProxyList(queryMap);
		        if (list != null && !list.isEmpty()) {
		        	Map map = list.get(0);
		        	String context = (String) map.get(KEY_CONTEXT);
		        	url = gateWayUrl+context;
		        }
			} else {
				// A switch that is on without a gateway address raises PlatException, which also
				// reaches getUrl() callers.
				throw new PlatException("没有配置企业网关地址["+ENTERPRISE_GATEWAY_URL+"]");
			}
		}
		return url;
	}
	
	/**
	 * Only the exact value on enables the gateway; any other value, including ON, leaves it off.
	 */
	public boolean isGateWayProxy() {
		// 是否使用统一网关配置
		return "on".equals(PlatApplicationContext.getProperty(USE_ENTERPRISE_GATEWAY));
	}
	
	private Map getQueryMap(String projectEname, String moduleEname) {
		// 模块的版本号
		String propertiesKey = projectEname.toUpperCase() + PROPERTIE_SPLITTER + moduleEname.toUpperCase()
				+ PROPERTIE_SPLITTER + KEY_VERSION.toUpperCase();
        String versionNo = PlatApplicationContext.getProperty(propertiesKey);
        String placeHolerKey = "${" + propertiesKey + "}";
        // A value equal to the literal placeholder, such as ${AB.CDX.VERSIONNO}, counts as no
        // version.
        if(placeHolerKey.equals(versionNo)) {
        	versionNo = null;
        }
        Map queryMap = new HashMap();
        // The first two characters of the module, upper-cased, form moduleEname1, so shorter names
        // are rejected: cdx gives CD, with CDX as moduleEname2 and the project environment
        // upper-cased as well.
        if (moduleEname.length() >= 2) {
			String mainModuleEname = moduleEname.substring(0, 2).toUpperCase();
			queryMap.put(KEY_MODULE_ENAME_1, mainModuleEname);
			queryMap.put(KEY_PROJECT_ENAME, projectEname.toUpperCase());
			queryMap.put(KEY_MODULE_ENAME_2, moduleEname.toUpperCase());
			queryMap.put(KEY_ENV, ProjectInfo.getProjectEnv().toUpperCase());
			// versionNo goes into the query only when set, so an unset version adds no key.
			if(com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(versionNo)) {
				queryMap.put(KEY_VERSION, versionNo);
			}
		} else {
			throw new PlatException("模块长度必须大于等于2位,请检查传入参数");
		}
        return queryMap;
	}
}
