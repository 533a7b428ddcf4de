/*
 * Wraps another NamedSqlDao so that each SQL-running call leaves a timed trace record, while
 * connection and database-type queries pass straight through untraced. Each traced method first
 * builds an XEyeEntity in createLogEntity, holding the SQL, the caller, the start time and the
 * current data source. It then delegates, keeps the root-cause message of any RuntimeException it
 * rethrows, and in finally calls logResult, which stamps the outcome and end time and hands the
 * record to PlatEye.linkTrace. setDao must be called before any other method, since every method
 * reads the dao field.
 */
package com.renrirex.iplat4j.core.data.dao.impl;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.datasource.DataSourceSelector;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NamedSqlDaoDiagnoseImpl implements NamedSqlDao {

	/**
	 * The wrapped DAO that does the real work; it stays null until setDao runs, and any delegated
	 * call before that fails with a NullPointerException.
	 */
	private NamedSqlDao dao;
	/**
	 * Type id given to every XEyeEntity this class creates, so all its trace records share one
	 * type.
	 */
	private static final String SQLDAO_EXEC_TYPE_ID = "0504";

	@Override
	public void closeDbConnection(Connection con) {
		dao.closeDbConnection(con);
	}

	@Override
	public int execute(String sql, Map values, Map types) {
		// The entity is built before delegating, so its start time comes before the SQL runs.
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao. ");
		// Stays null unless the delegate throws a RuntimeException; logResult reads null as
		// success.
		String errorMessage = null;
		try {
			return dao.execute(sql, values, types);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			// Rethrows the same exception so callers see the failure unchanged; the finally block
			// still records it.
			throw re;
		} finally {
			// Runs on both return and throw, so each call hands exactly one record to the trace.
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public int[] executeBatchSql(String[] sqls) {
		// The whole batch becomes one record; Arrays.toString turns {"a","b"} into "[a, b]" and a
		// null array into "null".
		XEyeEntity xEyeEntity = createLogEntity(Arrays.toString(sqls), " Execute named sql dao executeBatchSql. ");
		String errorMessage = null;
		try {
			return dao.executeBatchSql(sqls);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public int executeSql(String sql) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao executeSql. ");
		String errorMessage = null;
		try {
			return dao.executeSql(sql);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public Connection getDbConnection() {
		// Connections are handed out without a trace record; only statements are timed.
		return dao.getDbConnection();
	}

	@Override
	public String getDbType() {
		return dao.getDbType();
	}

	@Override
	public boolean isMySQL() {
		return dao.isMySQL();
	}

	@Override
	public boolean isOracle() {
		return dao.isOracle();
	}

	@Override
	public boolean isSQLServer() {
		return dao.isSQLServer();
	}

	@Override
	public int queryForInt(String sql) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForInt. ");
		String errorMessage = null;
		try {
			return dao.queryForInt(sql);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public int queryForInt(String sql, Map values, Map types) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForInt. ");
		String errorMessage = null;
		try {
			return dao.queryForInt(sql, values, types);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList. ");
		String errorMessage = null;
		try {
			return dao.queryForList(sql);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql, boolean lowerCase, int offset, int limit) {
		// Paging bounds go into the invoke info, so offset 20 and limit 10 give " Execute named
		// sql dao queryForList,offset[20] limit[10]. ".
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList,offset[" + offset + "] limit["
				+ limit + "]. ");
		String errorMessage = null;
		try {
			// The lowerCase flag is passed on but not recorded in the trace.
			return dao.queryForList(sql, lowerCase, offset, limit);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql, int offset, int limit) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList,offset[" + offset + "] limit["
				+ limit + "]. ");
		String errorMessage = null;
		try {
			return dao.queryForList(sql, offset, limit);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql, Map values, Map types) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList. ");
		String errorMessage = null;
		try {
			return dao.queryForList(sql, values, types);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql, Map values, Map types, boolean lowerCase, int offset, int limit) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList,offset[" + offset + "] limit["
				+ limit + "]. ");
		String errorMessage = null;
		try {
			return dao.queryForList(sql, values, types, lowerCase, offset, limit);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public List queryForList(String sql, Map values, Map types, int offset, int limit) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForList,offset[" + offset + "] limit["
				+ limit + "]. ");
		String errorMessage = null;
		try {
			return dao.queryForList(sql, values, types, offset, limit);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public Map queryForMap(String sql) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForMap. ");
		String errorMessage = null;
		try {
			return dao.queryForMap(sql);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public Map queryForMap(String sql, Map values, Map types) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForMap. ");
		String errorMessage = null;
		try {
			return dao.queryForMap(sql, values, types);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public String queryForString(String sql) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForString. ");
		String errorMessage = null;
		try {
			return dao.queryForString(sql);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}

	@Override
	public String queryForString(String sql, Map values, Map types) {
		XEyeEntity xEyeEntity = createLogEntity(sql, " Execute named sql dao queryForString. ");
		String errorMessage = null;
		try {
			return dao.queryForString(sql, values, types);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			logResult(xEyeEntity, errorMessage);
		}
	}
	

	/**
	 * Must be called before any other method; every method delegates through this field.
	 */
	public void setDao(NamedSqlDao dao) {
		this.dao = dao;
	}

	/**
	 * Completes a record started by createLogEntity and hands it to the tracer.
	 */
	private void logResult(XEyeEntity xEyeEntity, String errorMessage) {
		if (errorMessage == null) {
			// The outcome is appended to the text set at creation, e.g. " Execute named sql dao
			// executeSql. Result success!".
			xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "Result success!");
		} else {
			xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "Result error!");
			xEyeEntity.setErrorMsg(errorMessage);
			// Status "-1" marks a failed call; on success the status is left as the constructor
			// set it.
			xEyeEntity.setStatus("-1");
		}
		// The end time is stamped just before calculateCost and linkTrace, so the record spans the
		// delegated call.
		xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
		xEyeEntity.calculateCost();
		PlatEye.linkTrace(xEyeEntity);
	}

	private XEyeEntity createLogEntity(String sql, String invokeInfo) {
		XEyeEntity xEyeEntity = new XEyeEntity(SQLDAO_EXEC_TYPE_ID);
		// Frame 0 is getStackTrace, 1 is createLogEntity, 2 is the wrapper method of this class
		// and 3 is the code that called the wrapper.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace.length > 2) {
			// record the simple class name and method of the code that called this DAO
			String[] classStrings = trace[3].getClassName().split("\\.");
			// For a caller com.example.OrderService.load this stores "OrderService.load".
			xEyeEntity.setSqlMapName(classStrings[classStrings.length - 1] + "." + trace[3].getMethodName());
		}
		xEyeEntity.setInvokeInfo(invokeInfo);
		xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
		xEyeEntity.setSql(sql);
		// The data source name is attached under "x_t_cds" only when one is selected; otherwise
		// the key is left unset.
		String currentDs = DataSourceSelector.getCurrentDataSourceName();
		if (currentDs != null) {
			xEyeEntity.set("x_t_cds", currentDs);
		}
		return xEyeEntity;
	}
}
