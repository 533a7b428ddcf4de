/*
 * Stores category settings so they can be listed, set or removed, and reapplied after Log4j
 * reloads.
 */
package com.renrirex.iplat4j.logging.log4j;

/**
 * 定义Log4j扩展记录器，以可根据情况使用了不同的实现方式
 */
public interface Log4jExtConfigurator {
	
	public CategoryDTO [] getCategories();
	public void setCategory(CategoryDTO cate);
	public void removeCategory(CategoryDTO cate);
}
