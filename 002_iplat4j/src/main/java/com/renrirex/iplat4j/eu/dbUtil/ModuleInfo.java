package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

/**
 *	模块信息结构
 *
 */
public class ModuleInfo {//模型抽象
	/** 系统名称 */
	private String projectEname = " ";
	/** 模块名称 */
	private String moduleEname = " ";
	/** 模块中文 */
	private String moduleCname = " ";
	/** 模块中的表 */
	private List tableList = null;
	//表空间
	private String tableSpaceEname = " ";
	//索引空间
	private String indexSpaceEname = " ";

	/**	
	 * 	@function	getTableList
	 * 	@description 获得模块中对应的表信息
	 *	@return 对应的表信息
	 */
	public List getTableList() {
		return tableList;
	}
	/**	
	 * 	@function	setTableList
	 * 	@description 设置模块中对应的表信息
	 *	@param tableList 表信息
	 */
	public void setTableList(List tableList) {
		this.tableList = tableList;
	}
	/**	
	 * 	@function	getModuleCname
	 * 	@description 获得模块中文名称
	 *	@return 模块中文名称
	 */
	public String getModuleCname() {
		return moduleCname;
	}
	/**	
	 * 	@function	setModuleCname
	 * 	@description 设置模块中文名称
	 *	@param moduleCname 中文名称
	 */
	public void setModuleCname(String moduleCname) {
		this.moduleCname = moduleCname;
	}	
 
 
	/**
	 * @function	getModule1Ename
	 * @description	获得模块名称
	 * @return	moduleEname
	 */
	public String getModule1Ename() {
		return moduleEname;
	}
	/**
	 * @function	setModule1Ename
	 * @description	设置模块名称
	 * @param moduleEname 模块名
	 */
	public void setModule1Ename(String moduleEname) {
		this.moduleEname = moduleEname;
	}
	public String getModuleEname() {
		return moduleEname;
	}
	/**
	 * @function	getProjectEname
	 * @description	获得系统英文名称
	 * @return 系统英文名称
	 */
	public String getProjectEname() {
		return projectEname;
	}
	/**
	 * @function	setProjectEname
	 * @description 设置项目英文名称
	 * @param projectEname 项目名称
	 */
	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}
	/**
	 * The space names default to a single space, not null. Callers testing for blankness need trim
	 * or isBlank rather than a null check.
	 */
	public String getIndexSpaceEname() {
		return indexSpaceEname;
	}
	public void setIndexSpaceEname(String indexSpaceEname) {
		this.indexSpaceEname = indexSpaceEname;
	}
	public String getTableSpaceEname() {
		return tableSpaceEname;
	}
	public void setTableSpaceEname(String tableSpaceEname) {
		this.tableSpaceEname = tableSpaceEname;
	}
 
}
