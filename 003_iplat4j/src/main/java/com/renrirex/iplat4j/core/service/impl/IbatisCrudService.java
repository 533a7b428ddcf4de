/*
 * Abstract CRUD service over the inherited iBATIS sql-map dao. Each statement id is the subclass's
 * namespace joined by a dot to a fixed name. Insert, update and delete walk the rows of the result
 * block. Each row becomes a bean through mapRow2Bean, and insert and update check it with validate
 * before the dao call. query reads paging from a QueryMap and runs count and page statements
 * through queryList. It then returns an EiInfo carrying the caller's query block and attributes,
 * the page of rows, and the metadata from initMetaData.
 */
package com.renrirex.iplat4j.core.service.impl;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoMarker;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.util.QueryMap;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 基于标准CRUD接口的ibatis框架的抽象服务
 *
 */
public abstract class IbatisCrudService extends ServiceEPBase {

	/**
	 * Attribute key under which the validation map is stored in the failure EiInfo returned by
	 * insert and update.
	 */
	public static final String VALIDATION_RESULT = "result";
	/**
	 * 数据库语句名--记录统计
	 */
	protected static final String STAT_HXCODESET_COUNT = "count";
	/**
	 * 数据库语句名--分页查询
	 */
	protected static final String STAT_HXCODESET_QUERY = "query";
	/**
	 * 数据库语句名--加载特定主键（复合主键）记录
	 */
	protected static final String STAT_HXCODESET_LOAD = "load";
	/**
	 * 数据库语句名--新增
	 */
	protected static final String STAT_HXCODESET_INSERT = "insert";
	/**
	 * 数据库语句名--修改
	 */
	protected static final String STAT_HXCODESET_UPDATE = "update";
	/**
	 * 数据库语句名--删除
	 */
	protected static final String STAT_HXCODESET_DELETE = "delete";

	protected static Logger logger = LoggerFactory.getLogger(IbatisCrudService.class);

	/**
	 * 获取sqlMap的命名空间
	 *
	 * @return
	 */
	public abstract String getSqlMapCategory();

	/**
	 * 根据服务名生成完整的sqlMapName
	 *
	 * @param name
	 * @return
	 */
	protected String composeSqlMap(String name) {
		// For example, a category of "user" and the name "query" produce the statement id
		// "user.query".
		return getSqlMapCategory() + "." + name;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		String queryStatement = this.composeSqlMap(STAT_HXCODESET_QUERY);
		String countStatement = this.composeSqlMap(STAT_HXCODESET_COUNT);
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		return query(inInfo, queryStatement, countStatement, queryInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String insertStatement = this.composeSqlMap(STAT_HXCODESET_INSERT);
		// Processing stops at the first failing row; earlier rows already passed to the dao are
		// not undone here, and later rows are not attempted.
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			try {
				Object bean = this.mapRow2Bean(inInfo, i);
				Map result = validate(bean);
				// An empty map means the record passed validation; anything else aborts the loop
				// and returns the map.
				if (result.isEmpty()) {
					dao.insert(insertStatement, bean);
				} else {
					EiInfo ret = new EiInfo();
					ret.set(VALIDATION_RESULT, result);
					return EiInfoMarker.markFailure(ret);
				}
			} catch (Exception ex) {
				// Any exception, including failures while mapping the row, becomes a failure
				// message with the exception text appended.
				return EiInfoMarker.fail(I18nMessages.getText("label.insertException", "新增发生异常:") + ex.getMessage());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText("label.insertSuccessful", "新增成功"));
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		String updateStatement = this.composeSqlMap(STAT_HXCODESET_UPDATE);
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			try {
				Object bean = this.mapRow2Bean(inInfo, i);
				Map result = validate(bean);
				if (result.isEmpty()) {
					dao.update(updateStatement, bean);
				} else {
					EiInfo ret = new EiInfo();
					ret.set(VALIDATION_RESULT, result);
					return EiInfoMarker.markFailure(ret);
				}
			} catch (Exception ex) {
				return EiInfoMarker
						.fail(I18nMessages.getText("label.updateException", "修改记录发生异常:") + ex.getMessage());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText("label.updateSuccessful", "成功修改记录"));
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		String deleteStatement = this.composeSqlMap(STAT_HXCODESET_DELETE);
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			try {
				Object bean = this.mapRow2Bean(inInfo, i);
				// Delete maps each row but never calls validate.
				dao.delete(deleteStatement, bean);
			} catch (Exception ex) {
				return EiInfoMarker
						.fail(I18nMessages.getText("label.deleteException", "删除记录发生异常:") + ex.getMessage());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText("label.deleteSuccessful", "成功删除记录"));
	}

	/**
	 * 根据相应目标类型将EiInfo某一行数据转换为目标类型
	 *
	 * @param inInfo
	 * @param rowNum
	 * @return
	 */
	protected Object mapRow2Bean(EiInfo inInfo, int rowNum)
			throws InstantiationException, IllegalAccessException, InvocationTargetException {
		Map row = inInfo.getBlock(EiConstant.resultBlock).getRow(rowNum);
		Class targetClass = this.getTargetClass();
		// When no target class is set, the raw row map itself is handed to the dao.
		if (targetClass == null)
			return row;
		Object bean = this.getTargetClass().newInstance();
		// Copies map entries whose keys match writable bean properties, converting values to the
		// property types.
		BeanUtils.copyProperties(bean, row);
		return bean;
	}

	/**
	 * 可以被子类覆盖，需要复合校验的表单可以在这里实现简单的验证。
	 * <p>
	 * 例如，份数和金额不能同时为0
	 * <p>
	 * 有返回值用于表明校验不通过。
	 *
	 * @param record
	 * @return 校验结果描述，结果为空表明校验成功。
	 */
	public Map validate(Object record) {
		// The default always returns an empty map, so every record passes unless a subclass
		// overrides this.
		return new HashMap();
	}

	/**
	 * 初始化结果块的元数据
	 *
	 * @return
	 */
	public abstract EiBlockMeta initMetaData();

	/**
	 * 返回行数据要转换成的目标类型，为null时直接使用行数据Map
	 *
	 * @return
	 */
	public Class getTargetClass() {
		return null;
	}

	/**
	 * 执行查询并组装输出的EiInfo
	 *
	 * @param inInfo
	 * @param queryStatment
	 *            查询语句
	 * @param countStatment
	 *            查询数量语句
	 * @param queryMap
	 *            查询参数
	 * @return
	 */
	protected EiInfo query(EiInfo inInfo, String queryStatment, String countStatment, QueryMap queryMap) {
		StringBuffer outMsgBuffer = new StringBuffer();
		List result = null;
		try {
			((SqlMapDao) dao).setOrderKey("orderBy");
			result = queryList(queryStatment, countStatment, queryMap);

		} catch (Exception e) {

			outMsgBuffer.append(e.getMessage() + "\n");
			logger.error(e);
			// Any exception from counting or querying returns a failure with the message only and
			// no result block.
			return EiInfoMarker.fail(outMsgBuffer.toString());
		}

		EiInfo outInfo = new EiInfo();
		// The caller's query block and attributes are copied to the output, so the response
		// carries the criteria that produced it.
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		outInfo.addBlock(EiConstant.resultBlock);
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(result);
		outMsgBuffer.append(I18nMessages.getText("label.querySuccessful", "查询成功"));
		outMsgBuffer.append("\n");
		outInfo.setMsg(outMsgBuffer.toString());
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(initMetaData());
		if (logger.isInfoEnabled()) {
			logger.info(outInfo.toString());
		}
		return outInfo;
	}

	/**
	 * 查询记录列表
	 *
	 * @param queryStatName
	 * @param countStat
	 * @param queryInfo
	 * @return
	 */
	protected List queryList(String queryStatName, String countStat, QueryMap queryInfo) {
		if (logger.isDebugEnabled()) {
			logger.debug("[queryList] query with QueryStmt:" + queryStatName + ", CountStmt:" + countStat
					+ ", Paramter:" + queryInfo);
		}
		// A limit of -1 returns every row without counting. Otherwise the count runs only when a
		// count statement exists and showCount is set, and the page is read with offset and limit,
		// so offset 20 with limit 10 yields rows 21 to 30.
		if (queryInfo.getLimit() == -1) {
			// query all
			return dao.query(queryStatName, queryInfo);
		} else {
			// query with index
			// count
			if (countStat != null && queryInfo.isShowCount()) {
				int count = queryForInt(dao, countStat, queryInfo);
				logger.info("#########################");
				logger.info("[CRUD] - COUNT " + count);
				queryInfo.setCount(count);
			}
			List ret = dao.query(queryStatName, queryInfo, queryInfo.getOffset(), queryInfo.getLimit());
			if (logger.isDebugEnabled()) {
				logger.debug("[queryList] query result " + ret.size());
			}
			return ret;
		}
	}

	/**
	 * 执行计数语句并返回结果
	 *
	 * @param dao
	 * @param queryStatName
	 * @param queryInfo
	 * @return
	 */
	protected static final int queryForInt(Dao dao, String queryStatName, Map queryInfo) {
		// The dao must be a SqlMapDao, and the count statement must return an Integer that is
		// unboxed here.
		SqlMapDao sqlMapDao = (SqlMapDao) dao;
		Integer count = (Integer) sqlMapDao.getSqlMapClientTemplate().queryForObject(queryStatName, queryInfo);
		return count.intValue();
	}
}
