/*
 * Supplies the query, insert, update and delete entry points for a one-table maintenance screen by
 * passing the subclass's DAO and SQL names to the ServiceEPBase helpers. Each write targets the
 * result block and then goes through afterWrite. afterWrite either returns the failed info, or
 * re-queries and copies the write's status and message onto the fresh result.
 */
package com.renrirex.iplat4j.ep.model;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * 单表维护画面的服务模板：子类给出实体及增删改查的SQL名，结果数据在result块。
 * 增删改之后重新查询。
 */
public abstract class ServiceEPMainBase extends ServiceEPBase {

	/** 获取 DAO，由子类实现 */
	protected abstract DaoEPBase getBean();

	/** 获取查询的 SQL 名，由子类实现 */
	protected abstract String getQuerySql();

	/** 获取删除的 SQL 名，由子类实现 */
	protected abstract String getDeleteSql();

	/** 获取修改的 SQL 名，由子类实现 */
	protected abstract String getUpdateSql();

	/** 获取插入的 SQL 名，由子类实现 */
	protected abstract String getInsertSql();

	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, getBean());
	}

	public EiInfo query(EiInfo inInfo) {
		return super.query(inInfo, getQuerySql(), getBean());
	}

	public EiInfo insert(EiInfo inInfo) {
		super.insert(inInfo, getInsertSql(), getBean(), true, EiConstant.resultBlock);
		return afterWrite(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		super.update(inInfo, getUpdateSql(), getBean(), true, EiConstant.resultBlock);
		return afterWrite(inInfo);
	}

	public EiInfo delete(EiInfo inInfo) {
		super.delete(inInfo, getDeleteSql(), getBean(), true, EiConstant.resultBlock);
		return afterWrite(inInfo);
	}

	/**
	 * 重新查询，保留写操作的状态和提示信息
	 */
	protected EiInfo afterWrite(EiInfo inInfo) {
		// A negative status stops here, so a failed write is never followed by a query that could
		// replace its message.
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(inInfo.getStatus());
		outInfo.setMsg(inInfo.getMsg());
		return outInfo;
	}
}
