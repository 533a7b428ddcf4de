package com.renrirex.iplat4j.ee.dd.service;

import com.renrirex.iplat4j.common.ee.domain.Teedd00;
import com.renrirex.iplat4j.common.ee.domain.Teedd01;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.model.ServiceEPMainSlaveBase;

import org.apache.log4j.Logger;

/**  
 * <p>Title: ServiceEEDD0001.java</p>  
 * <p>Description: 用户与平台信息</p>   
 */
public class ServiceEEDD0001 extends ServiceEPMainSlaveBase {
	private static final Logger logger = Logger.getLogger(ServiceEEDD0001.class);
	/** 获取 DAO，由子类实现 */
	@Override
	protected DaoEPBase getBean() {
		return new Teedd00();
	}

	/** 获取查询的 SQL 名，由子类实现 */
	@Override
	protected String getQuerySql() {
		return "teedd00.query";
	}

	/** 获取删除的 SQL 名，由子类实现 */
	@Override
	protected String getDeleteSql() {
		return "teedd00.delete";
	}

	/** 获取修改的 SQL 名，由子类实现 */
	@Override
	protected String getUpdateSql() {
		return "teedd00.update";
	}

	/** 获取插入的 SQL 名，由子类实现 */
	@Override
	protected String getInsertSql() {
		return "teedd00.insert";
	}

	/** 获取 DAO，由子类实现 */
	@Override
	protected DaoEPBase getSlaveBean() {
		return new Teedd01();
	}

	/** 获取查询的 SQL 名，由子类实现 */
	@Override
	protected String getQuerySlaveSql() {
		return "teedd01.query";
	}

	/** 获取删除的 SQL 名，由子类实现 */
	@Override
	protected String getDeleteSlaveSql() {
		return "teedd01.delete";
	}

	/** 获取修改的 SQL 名，由子类实现 */
	@Override
	protected String getUpdateSlaveSql() {
		return "teedd01.update";
	}

	/** 获取插入的 SQL 名，由子类实现 */
	@Override
	protected String getInsertSlaveSql() {
		return "teedd01.insert";
	}
}
