package com.renrirex.iplat4j.ee.dd.service;

import com.renrirex.iplat4j.common.ee.domain.Teedd01;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.model.ServiceEPMainBase;

import org.apache.log4j.Logger;

/**  
 * <p>Title: ServiceEEDD01.java</p>  
 * <p>Description: 平台用户</p>   
 */
public class ServiceEEDD01 extends ServiceEPMainBase {
	private static final Logger logger = Logger.getLogger(ServiceEEDD01.class);
	/** 获取 DAO，由子类实现 */
	@Override
	protected DaoEPBase getBean() {
		return new Teedd01();
	}

	/** 获取查询的 SQL 名，由子类实现 */
	@Override
	protected String getQuerySql() {
		return "teedd01.query";
	}

	/** 获取删除的 SQL 名，由子类实现 */
	@Override
	protected String getDeleteSql() {
		return "teedd01.delete";
	}

	/** 获取修改的 SQL 名，由子类实现 */
	@Override
	protected String getUpdateSql() {
		return "teedd01.update";
	}

	/** 获取插入的 SQL 名，由子类实现 */
	@Override
	protected String getInsertSql() {
		return "teedd01.insert";
	}
}
