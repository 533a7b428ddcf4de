/*
 * Holds a static registry of resource providers by id and resolves values through them, preferring
 * project-specific keys. getValue tries projectName.key.projectType, then projectName.key, then
 * the bare key, with an optional suffix passed through to the provider. refreshResource reloads a
 * provider when it supports reloading. getResourceKeys lists keys matching a pattern from a
 * database-backed provider and caches the result per pattern until destroy clears that cache.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.resource.impl.AbstractResourceProviderImpl;
import com.renrirex.iplat4j.core.resource.impl.DbResourceProviderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @function 应用程序所有资源配置管理器
 */
public class Resources {
	/**
	 * 资源并键值对存储Map
	 * 
	 */
	private static Map resourceProviders = new LinkedHashMap();
	

	/**
	 * Clears only the key-list cache; registered providers stay in place.
	 */
	public static void destroy() {
		resourceKeysMap.clear();
	}

	/**
	 * 
	 * @param providerId 
	 * @param key
	 * @return 取得相应ResourceProviderId下的key属性值
	 */
	public static String getValue(String providerId, String key) {
		ResourceProvider provider = (ResourceProvider) resourceProviders
				.get(providerId);
		
		// An unregistered providerId yields null, which RegexUtils treats as no expression.
		if (provider == null) {
			return null;
		}
		//优先取projectName.projectType 及 projectName 对应的key记录
		String value = "";
		// Example: projectName "p", projectType "t" and key "k" try "p.k.t", then "p.k", then "k".
		// Without a project name, only "k" is tried.
		if(ProjectInfo.projectName != null){
			value = provider.getValue(ProjectInfo.projectName+
					"."+key+
					"."+ProjectInfo.projectType);
			if(value == null){//与ProjectType无关的 projectName 对应值
				value = provider.getValue(ProjectInfo.projectName+
						"."+key);
			}
			if(value != null){//不为空则返回
				return value;
			}
		}
		return provider.getValue(key);
	}

	/**
	 * 取得相应ResourceProviderId下带后缀的key属性值
	 * 
	 * @param providerId
	 * @param key
	 * @param suffix
	 * @return
	 */
	public static String getValue(String providerId, String key, String suffix) {
		ResourceProvider provider = (ResourceProvider) resourceProviders
				.get(providerId);
		
		if (provider == null) {
			return null;
		}
		//优先取projectName+projectType 及 projectName 对应的 key 记录;
		String value = "";
		// Uses the same order as getValue(providerId, key), with suffix passed to each provider
		// lookup. I18nMessages passes the locale as the suffix.
		if(ProjectInfo.projectName != null){
			value = provider.getValue(ProjectInfo.projectName+
					"."+key+
					"."+ProjectInfo.projectType,suffix);
			if(value == null){//与ProjectType无关的 projectName 对应值
				value = provider.getValue(ProjectInfo.projectName+
						"."+key,suffix);
			}
			if(value != null){//不为空则返回
				return value;
			}
		}
		return provider.getValue(key,suffix);
	}

	/**
	 * 读取ResourceProvider并存入Map
	 * 
	 * @param providerId
	 * @param messageProvider
	 */
	public static void addMessageProvider(String providerId,
			ResourceProvider messageProvider) {
		// Registering under an existing id replaces the earlier provider; the LinkedHashMap keeps
		// registration order.
		resourceProviders.put(providerId, messageProvider);
	}
	/**
	 * 移除ResourceProvider，不会提供服务
	 * @param providerId
	 */
	public static void removeMessageProvider(String providerId) {
		resourceProviders.remove( providerId);
	}
	
	/**
	 * 刷新指定ResourceProvider的资源
	 * 
	 * @param providerId
	 */
	protected static boolean refreshResource(String providerId) 
	{
		try{
			ResourceProvider provider = (ResourceProvider) resourceProviders
			.get(providerId);
			if (provider == null){
				return false;
			}
			// Only providers extending AbstractResourceProviderImpl can reload; any other provider
			// returns false unchanged.
			if (!AbstractResourceProviderImpl.class.isInstance(provider))
					return false;
			AbstractResourceProviderImpl abstractResourceProviderImpl = (AbstractResourceProviderImpl)provider;
			abstractResourceProviderImpl.refreshResources();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Caches key lists by query pattern. Entries are never reloaded, so keys added later are not
	 * seen until destroy runs.
	 */
	private static Map resourceKeysMap=new HashMap();
	protected static List getResourceKeys(String providerId,String queryKey)
	{
		Object p = resourceProviders.get(providerId);
		// Providers that are not database-backed fall through to null.
		if (p instanceof  DbResourceProviderImpl)
		{
			List ret=(List)resourceKeysMap.get(queryKey);
			if (ret != null) return ret;
			long s=System.currentTimeMillis();
			DbResourceProviderImpl provider = (DbResourceProviderImpl)p;
			// 转义单引号，防止拼接进SQL字面量时被截断
			String escapedKey = queryKey == null ? null : queryKey.replace("'", "''");
			// queryKey goes into a LIKE clause, so % and _ in it act as wildcards. The key column
			// and table name come from the provider.
			String sql="SELECT distinct "+provider.getKeyColumn()+" FROM "+provider.getTableName()+" WHERE "+provider.getKeyColumn()+" like '"+escapedKey+"'";
			List list =provider.getNamedSqlDao().queryForList(sql);
			ret=new ArrayList(list.size());
			for(Iterator it=list.iterator();it.hasNext();)
			{
				Map m=(Map)it.next();
				ret.add(m.get(provider.getKeyColumn()));
			}
			
			// Prints the elapsed milliseconds and the SQL to standard output.
			System.out.println("["+(System.currentTimeMillis()-s)+ "ms]["+sql+"]");
			resourceKeysMap.put(queryKey,ret);
			return ret;
		}
		return null;
	}
	
}
