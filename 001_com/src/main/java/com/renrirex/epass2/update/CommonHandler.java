/*
 * Collects SQL statements per table for subclasses to write out through out(). The constructor
 * sets up seven categories in a fixed insertion order. in() files each statement under its
 * category by key and keeps the first statement when a key repeats.
 */
package com.renrirex.epass2.update;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 定义一个公用性更变处理器
 * 
 */
public abstract class CommonHandler implements SQLHandler
{
	/**
	 * 更变类型
	 */
	protected Map categories;
	
	/**
	 * 构造器
	 */
	public CommonHandler()
	{
		this.categories = new LinkedHashMap();
		this.categories.put("T_ES_USER", new LinkedHashMap());
		this.categories.put("T_ES_USERSET", new LinkedHashMap());
		this.categories.put("T_ES_USERSET_MEMBER", new LinkedHashMap());
		this.categories.put("T_ES_AUTHORIZATION", new LinkedHashMap());
		this.categories.put("T_ES_AUTHZ_TREE", new LinkedHashMap());
		this.categories.put("T_ES_ROLE", new LinkedHashMap());
		this.categories.put("TES01", new LinkedHashMap());
	}

	public void in(String category, String key, String sql)
	{
		Map cat = (Map) this.categories.get(category);
		// The category must be one of the seven registered in the constructor; any other name
		// returns a null map here.
		if (cat.containsKey(key))
			System.out.println("WARN DUPLICATE:[" + category + "] [" + key + "] [" + sql + "].");
		else
			cat.put(key, sql);
	}
}
