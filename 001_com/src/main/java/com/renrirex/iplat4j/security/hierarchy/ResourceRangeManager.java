/*
 * Abstract manager for granting and revoking pages to organizations, exposed as an eagerly created
 * singleton.
 */
package com.renrirex.iplat4j.security.hierarchy;

import java.util.List;

/**
 * 配置功能树中能够授权给分级管理员的页面
 */
public abstract class ResourceRangeManager {

	/**
	 * Built with ResourceRangeManagerImpl when the class loads rather than looked up from Spring,
	 * so getInstance never returns null.
	 */
	private static ResourceRangeManager SELF = new ResourceRangeManagerImpl();

	/**
	 * 返回某机构授权的所有页面
	 */
	public abstract List getPages(String org);

	/**
	 * 授权机构的功能树
	 */
	public abstract void grantPage(String page, String org);

	/**
	 * 取消授权
	 */
	public abstract void revokePage(String page, String org);

	/**
	 * 取消对应机构的所有授权
	 */
	public abstract void revokeAllPage(String org);

	/**
	 * 获取单例
	 */
	public static ResourceRangeManager getInstance() {
		return SELF;
	}

}
