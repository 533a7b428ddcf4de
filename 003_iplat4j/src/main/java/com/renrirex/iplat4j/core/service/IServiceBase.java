/*
 * Declares the contract for EiInfo-based data services. Five overload families (initLoad, query,
 * delete, update and insert) each take an EiInfo and return an EiInfo, and their longer forms add
 * a block id, a per-call DaoEPBase, an autoGetConnection flag, a table name, SQL fragments, a
 * batch flag or a raw HashMap. Alongside them sit count methods, getQueryInfo for building a
 * QueryInfo from an EiInfo, and getUserDefineMetas for filling an EiBlockMeta. The interface
 * itself imposes no order of calls.
 */
package com.renrirex.iplat4j.core.service;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.util.QueryInfo;

import java.util.HashMap;

public interface IServiceBase
{
	public EiInfo initLoad(EiInfo inInfo);

	public EiInfo initLoad(EiInfo inInfo, DaoEPBase onceDao);
	
	public EiInfo initLoad(EiInfo inInfo, String blockId);

	public EiInfo initLoad(EiInfo inInfo, String blockId, DaoEPBase onceDao);
	
	//支持批量配置
	public EiInfo initLoad(EiInfo inInfo, boolean isBatch);
	
	public EiInfo initLoad(EiInfo inInfo, HashMap ruInfoMap);

	public EiInfo query(EiInfo inInfo);

	public EiInfo query(EiInfo inInfo, String blockId);

	public EiInfo query(EiInfo inInfo, String blockId, DaoEPBase onceDao);

	public EiInfo query(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection);

	public EiInfo query(EiInfo inInfo, String blockId, EiBlockMeta configInfo);
	
	public EiInfo query(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection, EiBlockMeta configInfo,
			String sqlPara, String tableName, String whereStr);
	
	public EiInfo query(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection, EiBlockMeta configInfo,
			String sqlPara, String tableName, String whereStr, String orderBy);

	/**
	 * Takes the same parameter types as the eight-argument query above, but with autoGetConnection
	 * moved to the end, so the two are told apart only by position; a caller must match the
	 * intended order.
	 */
	public EiInfo query(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			EiBlockMeta configInfo, String sqlPara, String tableName,
			String whereStr, boolean autoGetConnection);

	//支持批量配置
	public EiInfo query(EiInfo inInfo, boolean isBatch);
	
	public EiInfo query(EiInfo inInfo, HashMap ruInfoMap);

	/**
	 * Two count shapes exist: this one returns the count as an int from an SQL string and a
	 * parameter object, while the EiInfo-taking count overloads further down return void.
	 */
	public int count(String sqlStr, Object ruParam);

	public int countWithAuto(String sqlStr, Object ruParam,
			String blockId);

	public EiInfo delete(EiInfo inInfo);

	public EiInfo delete(EiInfo inInfo, String blockId);

	/**
	 * Both extra arguments are Strings, and here sqlType comes before blockId while the
	 * two-argument overload takes blockId alone; swapping them still compiles.
	 */
	public EiInfo delete(EiInfo inInfo, String sqlType, String blockId);

	public EiInfo delete(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection, String tableName);

	/**
	 * Differs from the five-argument delete by taking no DaoEPBase and placing tableName before
	 * autoGetConnection.
	 */
	public EiInfo delete(EiInfo inInfo, String blockId, String tableName,
			boolean autoGetConnection);

	//支持批量配置
	public EiInfo delete(EiInfo inInfo, boolean isBatch);

	public EiInfo delete(EiInfo inInfo, HashMap ruInfoMap);

	public EiInfo update(EiInfo inInfo);

	public EiInfo update(EiInfo inInfo, String blockId);

	public EiInfo update(EiInfo inInfo, String sqlType, String blockId);

	public EiInfo update(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection, String tableName);

	public EiInfo update(EiInfo inInfo, String blockId, String tableName,
			boolean autoGetConnection);

	//支持批量配置
	public EiInfo update(EiInfo inInfo, boolean isBatch);
	
	public EiInfo update(EiInfo inInfo, HashMap ruInfoMap);

	public EiInfo insert(EiInfo inInfo);

	public EiInfo insert(EiInfo inInfo, String blockId);

	public EiInfo insert(EiInfo inInfo, String sqlType, String blockId);

	public EiInfo insert(EiInfo inInfo, String blockId, DaoEPBase onceDao,
			boolean autoGetConnection, String tableName);

	public EiInfo insert(EiInfo inInfo, String blockId, String tableName,
			boolean autoGetConnection);

	//支持批量配置
	public EiInfo insert(EiInfo inInfo, boolean isBatch);
	
	public EiInfo insert(EiInfo inInfo, HashMap ruInfoMap);

	
	public QueryInfo getQueryInfo(EiInfo inInfo);
	public QueryInfo getQueryInfo(EiInfo inInfo, String blockId, String startRow);

	public abstract void count(EiInfo inInfo, String sqlKey, Object param);
	
	public void count(EiInfo inInfo, String blockId, String sqlKey, Object param);
	
	/**
	 * 将service文件中的editable, required, queryflag标志存放入EiBlockMeta.
	 * 这三个标志对应eianything.xml系列文件中相应的enable, mandatory, review标志.
	 * 
	 * @param domain
	 * @param blockId
	 * @param blockMeta
	 * @return
	 */
	public abstract EiBlockMeta getUserDefineMetas(String domain, String blockId, EiBlockMeta blockMeta);
	/**
	 * Column-level overload of getUserDefineMetas, taking a single columnName besides domain and
	 * blockId.
	 */
	public EiBlockMeta getUserDefineMetas(String domain, String blockId, String columnName, EiBlockMeta meta);

	
}
