/*
 * Builds the runtime message providers from a provider table: one row per provider, with its id,
 * the resource table that holds its texts and an optional refresh delay. Depending on loadOnDemand
 * each row becomes either a load-on-demand or a full-load database provider. It is configured,
 * initialised and then kept in a list. destroy walks that list so every provider can drop its
 * registration.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.resource.ResourceProvider;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.DisposableBean;

/**
 * 提供数据库中的多语言消息输出服务.
 * 
 */
public class DbResourceProvider implements DisposableBean {

	private NamedSqlDao namedSqlDao;

	private String resproviderTableName = "t_sm_resprovider";

	private String providerkeyColumn = "fproviderkey";

	private String restableColumn = "frestable";

	private String refreshdelayColumn = "frefreshdelay";

	private boolean loadOnDemand;

	/** 数据缓存的缓存容量 */
	private int cacheCapacity;

	/** 按资源提供标识配置的预加载key列表(形如:cl_*,ze* ) */
	private Map preLoadResources;

	/** 多语言external资源提供者列表 */
	private List<ResourceProvider> providers;

	/** 默认刷新时间6000s */
	protected static int DEFAULT_REFRESHDELAY = 1000 * 60 * 100;

	/**
	 * Failures are only printed, so a bad row leaves the providers from earlier rows running and
	 * creates none for the rows after it.
	 */
	public void init() {
		try {
			this.loadProviders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁数据
	 */
	public void destroy() {
		if (providers != null) {
			// Each provider is destroyed in its own try block, so one failure does not stop the
			// others.
			for (ResourceProvider provider : providers) {
				try {
					if (provider instanceof DisposableBean) {
						((DisposableBean) provider).destroy();
					}
				} catch (Exception e) {
					System.out.println("[ResourceProvider] can not destroy provider ["+ provider + "]: " + e.getMessage());
				}
			}
			// Clearing the list makes a second destroy call do nothing.
			providers = null;
		}
	}

	/**
	 * 从资源提供者表中取得所有多语言资源文件列表. 并加载相应的多语言资源内容
	 * 
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void loadProviders() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		String sql = new StringBuilder().append("SELECT * FROM ").append(
				resproviderTableName).toString();

		List list = namedSqlDao.queryForList(sql);
		providers = new ArrayList<ResourceProvider>(list.size());

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);

			String providerkey = (String) map.get(providerkeyColumn);
			String restable = (String) map.get(restableColumn);
			// The restable column must be non-null; a literal ${platSchema} placeholder in it is
			// replaced with the framework's platform schema.
			restable = restable.replaceAll("\\$\\{platSchema\\}",FrameworkInfo.getPlatSchema());
			String s_refreshdelay = map.get(refreshdelayColumn) == null ? null : String.valueOf(map.get(refreshdelayColumn));

			int refreshdelay = DEFAULT_REFRESHDELAY;
			if (s_refreshdelay != null && !s_refreshdelay.equals("")) {
				// A missing or empty delay gives the default of 6,000,000 ms (100 minutes). A
				// non-numeric value throws NumberFormatException, which ends the loop and is
				// caught in init.
				refreshdelay = Integer.parseInt(s_refreshdelay);
			}
			
			// All on-demand providers share the same cacheCapacity and preLoadResources map; each
			// picks its own patterns from the map by provider id.
			if (loadOnDemand) {

				DbResourceLoadOnDemandProviderImpl messageProvider = new DbResourceLoadOnDemandProviderImpl();

				messageProvider.setTableName(restable);
				messageProvider.setProviderId(providerkey);
				messageProvider.setRefreshDelay(refreshdelay);

				messageProvider.setNamedSqlDao(namedSqlDao);

				messageProvider.setCacheCapacity(cacheCapacity);
				// preLoadResources must be set on this bean when loadOnDemand is true, since the
				// provider's init dereferences it.
				messageProvider.setPreLoadResources(preLoadResources);

				// init runs after all setters because it reads the provider id, table and DAO; a
				// provider is added only if init returns normally.
				messageProvider.init();
				providers.add(messageProvider);

			} else {

				DbResourceProviderImpl messageProvider = new DbResourceProviderImpl();

				messageProvider.setTableName(restable);
				messageProvider.setProviderId(providerkey);
				messageProvider.setRefreshDelay(refreshdelay);
				messageProvider.setNamedSqlDao(namedSqlDao);

				messageProvider.init();
				providers.add(messageProvider);
			}
		}
	}
	
	public NamedSqlDao getNamedSqlDao() {
		return namedSqlDao;
	}

	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}

	public String getProviderkeyColumn() {
		return providerkeyColumn;
	}

	public void setProviderkeyColumn(String providerkeyColumn) {
		this.providerkeyColumn = providerkeyColumn;
	}


	public String getRefreshdelayColumn() {
		return refreshdelayColumn;
	}

	public void setRefreshdelayColumn(String refreshdelayColumn) {
		this.refreshdelayColumn = refreshdelayColumn;
	}

	public String getResproviderTableName() {
		return resproviderTableName;
	}

	public void setResproviderTableName(String resproviderTableName) {
		this.resproviderTableName = resproviderTableName;
	}

	public String getRestableColumn() {
		return restableColumn;
	}

	public void setRestableColumn(String restableColumn) {
		this.restableColumn = restableColumn;
	}

	public boolean isLoadOnDemand() {
		return loadOnDemand;
	}

	public void setLoadOnDemand(boolean loadOnDemand) {
		this.loadOnDemand = loadOnDemand;
	}

	public int getCacheCapacity() {
		return cacheCapacity;
	}

	public void setCacheCapacity(int cacheCapacity) {
		this.cacheCapacity = cacheCapacity;
	}

	public Map getPreLoadResources() {
		return preLoadResources;
	}

	public void setPreLoadResources(Map preLoadResources) {
		this.preLoadResources = preLoadResources;
	}
}
