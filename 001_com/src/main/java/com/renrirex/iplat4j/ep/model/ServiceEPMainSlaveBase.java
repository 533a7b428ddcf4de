/*
 * Adds a detail grid to the single-table template. The master rows stay in the result block. A
 * second DAO and its own SQL names fill the slave block, filtered by conditions from the
 * slave_inqu_status block. Detail writes refresh only the detail grid through afterSlaveWrite and
 * leave the master rows as they were.
 */
package com.renrirex.iplat4j.ep.model;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * 主从表维护画面的服务模板：主表在result块，从表在slave块，从表的查询条件在slave_inqu_status块。
 * 子类另外给出从表实体及从表增删改查的SQL名。
 */
public abstract class ServiceEPMainSlaveBase extends ServiceEPMainBase {

	/** 从表数据块 */
	protected static final String SLAVE_BLOCK = "slave";

	/** 从表查询条件块 */
	protected static final String SLAVE_QUERY_BLOCK = "slave_inqu_status";

	/** 获取从表 DAO，由子类实现 */
	protected abstract DaoEPBase getSlaveBean();

	/** 获取从表查询的 SQL 名，由子类实现 */
	protected abstract String getQuerySlaveSql();

	/** 获取从表删除的 SQL 名，由子类实现 */
	protected abstract String getDeleteSlaveSql();

	/** 获取从表修改的 SQL 名，由子类实现 */
	protected abstract String getUpdateSlaveSql();

	/** 获取从表插入的 SQL 名，由子类实现 */
	protected abstract String getInsertSlaveSql();

	public EiInfo initLoad(EiInfo inInfo) {
		// The master initLoad runs first. The new slave block then gets the detail DAO's column
		// metadata, so the grid has its columns before any querySlave call.
		EiInfo outInfo = super.initLoad(inInfo);
		outInfo.addBlock(SLAVE_BLOCK).setBlockMeta(getSlaveBean().eiMetadata);
		return outInfo;
	}

	public EiInfo querySlave(EiInfo inInfo) {
		// Kept in one local so the SQL bean and its metadata come from the same instance, even if
		// getSlaveBean builds a new one on each call.
		DaoEPBase bean = getSlaveBean();
		return super.query(inInfo, getQuerySlaveSql(), bean, false, bean.eiMetadata, SLAVE_QUERY_BLOCK, SLAVE_BLOCK, SLAVE_BLOCK);
	}

	public EiInfo insertSlave(EiInfo inInfo) {
		super.insert(inInfo, getInsertSlaveSql(), getSlaveBean(), true, SLAVE_BLOCK);
		return afterSlaveWrite(inInfo);
	}

	public EiInfo updateSlave(EiInfo inInfo) {
		super.update(inInfo, getUpdateSlaveSql(), getSlaveBean(), true, SLAVE_BLOCK);
		return afterSlaveWrite(inInfo);
	}

	public EiInfo deleteSlave(EiInfo inInfo) {
		super.delete(inInfo, getDeleteSlaveSql(), getSlaveBean(), true, SLAVE_BLOCK);
		return afterSlaveWrite(inInfo);
	}

	/**
	 * 重新查询从表，保留写操作的状态和提示信息
	 */
	protected EiInfo afterSlaveWrite(EiInfo inInfo) {
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}
		EiInfo outInfo = querySlave(inInfo);
		outInfo.setStatus(inInfo.getStatus());
		outInfo.setMsg(inInfo.getMsg());
		return outInfo;
	}
}
