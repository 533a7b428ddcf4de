package com.renrirex.iplat4j.core;

import java.util.List;

/**
 * 网关工程加载器--所有与网关工程和模块相关的查询或服务都放在这里<br>
 * 
 * 此类作为服务加载与模块注册<br>
 * 
 * 可以按照数据库加载、配置载文加载等不同方式实现
 */
public interface IServiceLoader{
	
	/**
	 * Resolves the owning project's English name for a module; FrameworkInfo passes the name
	 * through unchanged.
	 */
	public String getProjectEnameByModule(String moduleName);
	
	/**工程下的所有模块
	 * 
	 * @param ename
	 * @return
	 */
	public List<String> getProjectModuleList(String ename);
	
	/**
	 * 所有工程
	 * 
	 * @return
	 */
	public List getProjectList();
	
	public void initProjectConfig();
	
	/**
	 * 根据模块获取模块全名：classanme+方法名
	 * 
	 * @param serviceName 裸模块名
	 * @return 返回模块全名classname+method 如果返回空字符串表示没有找到，本名即为全名，如果返回带点方法名，可以直接调用
	 */
	public String getClassLoadName(String serviceName);
	
	/**
	 * 根据模块名获取模块所属项目，主要是用于api发布页面的 父菜单节点
	 * @param serviceName
	 * @return
	 */
	public String getProviderProjectByServiceName(String serviceName);
	
	/**
	 * 根据模块名获取模块所属模块，主要是用于api发布页面的 子菜单节点名
	 * @param moduleName
	 * @return
	 */
	public String getProviderModuleByModuleName(String moduleName);
	
	/**
	 * 根据工程名获得工程相关前缀
	 * @param projectName
	 * @return
	 */
	public String getProjectPrefix(String projectName);
	
	/**
	 * 根据模块全名获得模块对应sqlMap文件路径， 去资源中查找数据特定配置
	 * @param namespaceId
	 * @return
	 */
	public String getSqlMapPath(String namespaceId);
}
