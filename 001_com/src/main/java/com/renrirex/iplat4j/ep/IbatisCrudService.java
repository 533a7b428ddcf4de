/*
 * Generic iBATIS-backed service that derives statement names from a subclass-supplied category and
 * runs query, insert, update and delete over the rows of an EiInfo. query builds a QueryMap from
 * the request, fetches all rows or one page with an optional total count, and returns a new EiInfo
 * with the result rows and the subclass's block metadata. The write methods convert each
 * result-block row to a bean, or keep it as a Map when getTargetClass returns null, validate
 * inserts and updates, and stop at the first failure.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoMarker;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public abstract class IbatisCrudService extends ServiceEPBase {
	public final static String VALIDATION_RESULT = "result";

	protected final static String STAT_HXCODESET_COUNT = "count";

	protected final static String STAT_HXCODESET_QUERY = "query";

	protected final static String STAT_HXCODESET_LOAD = "load";

	protected final static String STAT_HXCODESET_INSERT = "insert";

	protected final static String STAT_HXCODESET_UPDATE = "update";

	protected final static String STAT_HXCODESET_DELETE = "delete";

	protected static Logger logger = Logger
			.getLogger(IbatisCrudService.class);

	/**
	 * For a category of "abc" and name "query" the result is "abc.query"; a null category yields
	 * "null.query".
	 */
	protected String composeSqlMap(String name) {
		return new StringBuilder(String.valueOf(getSqlMapCategory()))
				.append(".").append(name).toString();
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		String queryStatement = composeSqlMap("query");
		String countStatement = composeSqlMap("count");
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		return query(inInfo, queryStatement, countStatement, queryInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String insertStatement = composeSqlMap("insert");
		// Rows are written one at a time, so when validation or an exception stops the loop, the
		// rows before it have already been sent to the dao.
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
				.getRowCount(); i++) {
			try {
				Object toInsert = mapRow2Bean(inInfo, i);
				Map result = validate(toInsert);
				// A non-empty validation map aborts with a failure EiInfo holding that map under
				// the result key.
				if (!result.isEmpty()) {
					EiInfo ret = new EiInfo();
					ret.set(VALIDATION_RESULT, result);
					return EiInfoMarker.markFailure(ret);
				}
				dao.insert(insertStatement, toInsert);
			} catch (Exception ex) {
				// Exceptions become a failure whose message is the localized prefix followed by
				// the exception message.
				return EiInfoMarker
						.fail(new StringBuilder(String.valueOf(I18nMessages
								.getText("label.insertException", "新增发生异常:")))
								.append(ex.getMessage()).toString());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText(
				"label.insertSuccessful", "新增成功"));
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		String updateStatement = composeSqlMap("update");
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
				.getRowCount(); i++) {
			try {
				Object toInsert = mapRow2Bean(inInfo, i);
				Map result = validate(toInsert);
				if (!result.isEmpty()) {
					EiInfo ret = new EiInfo();
					ret.set(VALIDATION_RESULT, result);
					return EiInfoMarker.markFailure(ret);
				}
				dao.update(updateStatement, toInsert);
			} catch (Exception ex) {
				return EiInfoMarker
						.fail(new StringBuilder(String.valueOf(I18nMessages
								.getText("label.updateException", "修改记录发生异常:")))
								.append(ex.getMessage()).toString());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText(
				"label.updateSuccessful", "成功修改记录"));
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		String deleteStatement = composeSqlMap("delete");
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
				.getRowCount(); i++) {
			try {
				// Delete skips validation; each row goes to the delete statement as mapped.
				Object toInsert = mapRow2Bean(inInfo, i);
				dao.delete(deleteStatement, toInsert);
			} catch (Exception ex) {
				return EiInfoMarker
						.fail(new StringBuilder(String.valueOf(I18nMessages
								.getText("label.deleteException", "删除记录发生异常:")))
								.append(ex.getMessage()).toString());
			}
		}
		return EiInfoMarker.success(I18nMessages.getText(
				"label.deleteSuccessful", "成功删除记录"));
	}

	protected Object mapRow2Bean(EiInfo inInfo, int rowNum)
			throws InstantiationException, IllegalAccessException,
			InvocationTargetException {
		Map row = inInfo.getBlock(EiConstant.resultBlock).getRow(rowNum);
		Class cl = getTargetClass();
		// Without a target class the raw row Map itself is the statement parameter.
		if (cl == null) {
			return row;
		}
		Object toInsert = getTargetClass().newInstance();
		BeanUtils.copyProperties(toInsert, row);
		return toInsert;
	}

	/**
	 * The default accepts every record; subclasses return a non-empty map to reject one.
	 */
	public Map validate(Object record) {
		return new HashMap();
	}

	protected EiInfo query(EiInfo inInfo, String queryStatment,
			String countStatment, QueryMap queryMap) {
		StringBuffer outMsgBuffer = new StringBuffer();
		List result = null;
		// The dao must be a SqlMapDao because it is cast to set the order key; any failure here
		// returns a failure EiInfo with the exception message and no result block.
		try {
			// 设置排序字段
			((SqlMapDao) dao).setOrderKey("orderBy");
			// 查询数据
			result = queryList(queryStatment, countStatment, queryMap);
		} catch (Exception e) {
			outMsgBuffer.append(
					new StringBuilder(String.valueOf(e.getMessage()))
							.append("\n").toString());
			logger.error(e);
			return EiInfoMarker.fail(outMsgBuffer.toString());
		}
		EiInfo outInfo = new EiInfo();
		// The request's query block and attributes are copied into the response alongside the new
		// result block.
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		outInfo.addBlock(EiConstant.resultBlock);
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock); // 将确定是否查询总数标识放回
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

	public abstract String getSqlMapCategory();
	
	/**
	 * 查询数据
	 * 
	 * @param queryStatName
	 *            查询SQL语句名
	 * @param countStat
	 *            查询总数SQL语句名
	 * @param queryInfo
	 *            带查询参数的信息
	 */
	protected List queryList(String queryStatName, String countStat,
			QueryMap queryInfo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("[queryList] query with QueryStmt:")
					.append(queryStatName).append(", CountStmt:")
					.append(countStat).append(", Paramter:").append(queryInfo)
					.toString());
		}

		// 查询所有
		if (queryInfo.getLimit() == -1) {
			// A limit of -1 returns every row with no count query and no paging.
			return dao.query(queryStatName, queryInfo);
		}
		// 查询总数
		if ((countStat != null) && queryInfo.isShowCount()) {
			// The count runs only when a count statement is given and the QueryMap asks for it;
			// otherwise the page is fetched without updating the count.
			int count = queryForInt(dao, countStat, queryInfo);
			System.out.println("#########################");
			System.out.println(new StringBuilder("[CRUD] - COUNT ").append(count).toString());
			queryInfo.setCount(count);
		}
		// 分页查询数据
		List ret = dao.query(queryStatName, queryInfo, queryInfo.getOffset(),
				queryInfo.getLimit());

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("[queryList] query result ").append(
					ret.size()).toString());
		}
		return ret;
	}

	/**
	 * 获取查询总数
	 */
	protected static final int queryForInt(Dao dao, String queryStatName,
			Map queryInfo) {
		// Runs the count statement through the SqlMapClientTemplate directly and expects an
		// Integer result, which is unboxed on return.
		SqlMapDao tt = (SqlMapDao) dao;
		Integer count = (Integer) tt.getSqlMapClientTemplate().queryForObject(
				queryStatName, queryInfo);
		return count;
	}

	public abstract EiBlockMeta initMetaData();

	/**
	 * Returning null makes mapRow2Bean pass rows through as Maps; a subclass returning a class
	 * gets a fresh instance per row, so that class needs a public no-argument constructor.
	 */
	public Class getTargetClass() {
		return null;
	}
}
