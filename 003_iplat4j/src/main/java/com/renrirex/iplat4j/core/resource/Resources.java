/*
 * Keeps a static registry of ResourceProvider instances keyed by provider id and routes lookups to
 * the registered provider, returning null (or false) when the id is unknown. Plain key lookups are
 * tried under the current project name and environment before the bare key. Service-name lookups
 * add a fallback through FrameworkInfo to the provider project and module. Refresh works only for
 * AbstractResourceProviderImpl providers and key listing only for DbResourceProviderImpl ones,
 * whose results are cached per query in a map that destroy empties.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.impl.AbstractResourceProviderImpl;
import com.renrirex.iplat4j.core.resource.impl.DbResourceProviderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry and access of the resource providers
 */
public class Resources {
	private static final Logger logger = LoggerFactory.getLogger(Resources.class);

	/**
	 * LinkedHashMap keeps providers in registration order; putting an existing id replaces its
	 * provider.
	 */
	private static Map resourceProviders = new LinkedHashMap();
    private static String MODULE_SPLITER = ".";
    /**
     * Holds getResourceKeys results keyed by the query string; entries stay until destroy clears
     * the map.
     */
    private static Map resourceKeysMap = new HashMap();

	public static void destroy() { 
    	resourceKeysMap.clear();
    }
	/**
	 * 获得路由信息
	 * 
	 * @param providerId
	 * @param key
	 * @return 属性值
	 */
	public static String getValue(String providerId, final String key) {
		ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
		if (provider == null) {
			return null;
		}
		String value = "";
		
		// With project plat, env dev and key apm.ds.username, this tries plat.apm.ds.username.dev,
		// then plat.apm.ds.username, then apm.ds.username. Only null falls through, so an empty
		// string from the provider counts as found.
		if (null != ProjectInfo.projectName) {
			// 根据环境加载指定后置的资源文件
			value = provider.getValue(ProjectInfo.projectName + "." + key + "." + ProjectInfo.getProjectEnv()); //plat.apm.ds.username
			if (null == value) { 
				value = provider.getValue(ProjectInfo.projectName + "." + key); //plat.apm.ds.username
			}
			if (null != value) {
				return value;
			}
		} 
		// Without a project name, the bare key is the only lookup.
		return provider.getValue(key); //apm.ds.username
	}


    public static String getValueByServiceName(String providerId, String serviceName, final String key) {
        String value = null;
        // Names shorter than two characters skip every lookup and yield null. The first try goes
        // through getValue, so it also gets the project and environment prefixes.
        if (serviceName != null && serviceName.length() >= 2) {
           value = Resources.getValue(providerId, serviceName + MODULE_SPLITER  + key);
           if (value == null) {
               // When the service-prefixed key is missing, the provider project and module
               // registered for the service are used, with the module name upper-cased.
               String targetProjectName = FrameworkInfo.getProviderProjectByServiceName(serviceName);
               String targetModuleName = FrameworkInfo.getProviderModuleByModuleName(serviceName);
               if (targetProjectName != null) {
                   value = Resources.getValueByModule(providerId, targetModuleName.toUpperCase(), key, targetProjectName);
               }
           }
           if (value != null) {
               return value;
           }
        }

        return value;
	}


	/**
	 * 获得路由信息
	 * @return 属性值
	 */
	public static String getValueByModule(String providerId, String moduleName, final String key) {
		ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
		if (provider == null) {
			return null;
		}
		return provider.getValueByModule(key,moduleName);
	}


    /**
     * 获得路由信息
     * @param providerId
     * @param moduleName
     * @param key
     * @param projectEname
     * @return
     */
    public static String getValueByModule(String providerId, String moduleName, final String key,final String projectEname) {
        ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
        if (provider == null) {
            return null;
        }
        return provider.getValueByModule(key,moduleName,projectEname);
    }

	/**
	 * 获得路由信息
	 * 
	 * @param providerId
	 * @param key
	 * @return 属性值
	 */
	public static String getValue(String providerId, final String key, final String suffix) {
		ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
		if (provider == null) {
			return null;
		}
		return provider.getValue(key, suffix);
	}

	/**
	 * 获得指定项目的属性值
	 * 
	 * @param providerId
	 * @param key
	 * @param project
	 * @return 属性值
	 */
	public static String getValueByProject(String providerId, final String key, final String project) {
		ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
		if (provider == null) {
			return null;
		}
		return provider.getValueByProject(key, project);
	}

	/**
	 * 获得项目中文名
	 * 
	 * @param providerId
	 * @param project
	 * @return 属性值
	 */
	public static String getProjectCname(String providerId, final String project) {
		ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
		if (provider == null) {
			return null;
		}
		return provider.getProjectCname(project);
	}

	/**
	 * 添加实现providerId的messageProvider.
	 * 
	 * @param providerId
	 * @param messageProvider
	 */
	public static void addMessageProvider(String providerId, ResourceProvider messageProvider) {
		resourceProviders.put(providerId, messageProvider);
	}

	/**
	 * 移除实现providerId的messageProvider.
	 * 
	 * @param providerId
	 */
	public static void removeMessageProvider(String providerId) {
		resourceProviders.remove(providerId);
	}
	
	/**
	 * 刷新资源内容.
	 * 
	 * @param providerId
	 * @return
	 */
	protected static boolean refreshResource(String providerId) {
		try {
			ResourceProvider provider = (ResourceProvider) resourceProviders.get(providerId);
			if (provider == null) {
				return false;
			} else if (!AbstractResourceProviderImpl.class.isInstance(provider)) {
				return false;
			}
			AbstractResourceProviderImpl abstractResourceProviderImpl = (AbstractResourceProviderImpl) provider;
			abstractResourceProviderImpl.refreshResources();
			return true;
		} catch(Exception e) {
			logger.error(e.getMessage(),e);
		}
		return false; 
	}
	
	/**
	 * 获得资源文件的关键词列表.
	 * 
	 * @param providerId
	 * @param queryKey
	 * @return
	 */
	protected static List getResourceKeys(String providerId, String queryKey) {
		Object p = resourceProviders.get(providerId);
		// Only database-backed providers can list keys; any other type or an unknown id yields
		// null.
		if(p instanceof DbResourceProviderImpl);
		else{
			return null;
		}
		
		List ret = (List)resourceKeysMap.get(queryKey);
		
		// A cached list is returned without querying, so keys added to the table later are not
		// seen until destroy runs.
		if(ret != null){
			return ret; 
		}
		
		long start = System.currentTimeMillis();

		DbResourceProviderImpl provider = (DbResourceProviderImpl) p;
		
		// escape single quotes so the key stays inside the string literal
		String escapedKey = queryKey == null ? null : queryKey.replace("'", "''");
		// Builds a LIKE query over the provider's key column and table, so wildcards such as % in
		// queryKey act as patterns.
		String sql = "SELECT distinct " + 
				provider.getKeyColumn() +
				" FROM " + provider.getTableName() + 
				" WHERE " + provider.getKeyColumn()+ " like '" + escapedKey + "'"
				;
		List list = provider.getNamedSqlDao().queryForList(sql);
		// Each row map is reduced to its key-column value, keeping row order.
		ret = new ArrayList(list.size());
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			ret.add(map.get(provider.getKeyColumn()));
		}
		logger.info("[" + (System.currentTimeMillis() - start) + "ms][" + sql + "]");
		
		// Stores the list, empty ones included, so a repeat of the same query string skips the
		// database.
		resourceKeysMap.put(queryKey, ret);
	
		return ret; 
	}
}
