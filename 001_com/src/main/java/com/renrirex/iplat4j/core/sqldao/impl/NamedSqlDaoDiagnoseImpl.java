/*
 * Wraps another NamedSqlDao and forwards every call to it, recording each SQL-running call as a
 * diagnostic job. Each such method opens a job with Diagnostics.start under the _0504_SQLDAO_EXEC
 * type and its own method name, then calls the delegate. In finally it closes the job with
 * Diagnostics.end on success, or with Diagnostics.error on failure, passing the failure text
 * followed by the SQL. Connection and database-type methods pass straight through without a job.
 * setDao must be called before any other method, or the null delegate makes every call throw
 * NullPointerException.
 */
package com.renrirex.iplat4j.core.sqldao.impl;

import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NamedSqlDaoDiagnoseImpl implements NamedSqlDao {
	/**
	 * The delegate that does the real work; this class keeps no other state, and every result or
	 * exception comes from it unchanged.
	 */
	private NamedSqlDao dao;

	/**
	 * Forwarded without a diagnostic job, so releasing connections is never timed or recorded.
	 */
	public void closeDbConnection(Connection con) {
		dao.closeDbConnection(con);
	}

	public int execute(String sql, Map values, Map types) {
		// The job is opened before the delegate call so that its span covers the whole statement;
		// the method name passed here is how the jobs from different methods are told apart.
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"execute");
		// Serves as the success flag for finally: it stays null unless a RuntimeException is
		// caught. Any other Throwable propagates with it still null, so that case also takes the
		// end branch.
		String errorMessage = null;
		try {
			return this.dao.execute(sql, values, types);
		}
		catch (RuntimeException re) {
			// The text recorded for the failure comes from ExceptionUtil.getRootCauseMessage,
			// while re itself is rethrown untouched, so callers receive the very exception object
			// the delegate threw.
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			// Runs on both paths and after the return value is computed. For example, the message
			// "table not found" with sql "select * from t" yields "table not found(select * from
			// t)", with no space before the parenthesis.
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public int[] executeBatchSql(String[] sqls) {
		// Same pattern as execute, but one job covers the whole batch rather than one job per
		// statement.
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"executeBatchSql");
		String errorMessage = null;
		try {
			return this.dao.executeBatchSql(sqls);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				// Arrays.toString renders the batch as one string; for instance {"delete from a",
				// "delete from b"} becomes "[delete from a, delete from b]", and a null array
				// becomes "null".
				Diagnostics.end(log, Arrays.toString(sqls));
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + Arrays.toString(sqls) + ")"));
			}
		}
	}

	public int executeSql(String sql) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"executeSql");
		String errorMessage = null;
		try {
			return this.dao.executeSql(sql);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * The connection getter and the database-type checks below are plain forwards with no job, so
	 * they add no diagnostic overhead.
	 */
	public Connection getDbConnection() {
		return this.dao.getDbConnection();
	}

	public String getDbType() {
		return this.dao.getDbType();
	}

	public boolean isMySQL() {
		return this.dao.isMySQL();
	}

	public boolean isOracle() {
		return this.dao.isOracle();
	}

	public boolean isSQLServer() {
		return this.dao.isSQLServer();
	}

	/**
	 * The single-value queries follow the same start, delegate, end-or-error sequence, with the
	 * SQL text recorded only when the job closes.
	 */
	public int queryForInt(String sql) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForInt");
		String errorMessage = null;
		try {
			return this.dao.queryForInt(sql);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Shares the job name "queryForInt" with the overload above, so the two overloads are not told
	 * apart in the diagnostics.
	 */
	public int queryForInt(String sql, Map values, Map types) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForInt");
		String errorMessage = null;
		try {
			return this.dao.queryForInt(sql, values, types);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public List queryForList(String sql) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList");
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public List queryForList(String sql, boolean lowerCase, int offset, int limit) {
		// Offset and limit are turned into strings and passed as extra start arguments; offset 20
		// with limit 10 gives "20" and "10". The paging values are thus fixed when the job opens,
		// while the SQL is attached only when it closes.
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList",new StringBuilder().append(offset).toString(),new StringBuilder().append(limit).toString());
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql, lowerCase, offset, limit);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Same as the paged overload above, minus the lowerCase flag, which is forwarded but never
	 * recorded in either method.
	 */
	public List queryForList(String sql, int offset, int limit) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList",new StringBuilder().append(offset).toString(),new StringBuilder().append(limit).toString());
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql, offset, limit);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Has no paging arguments, so the job carries only its name until the SQL is added at close.
	 */
	public List queryForList(String sql, Map values, Map types) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList");
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql, values, types);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Parameter maps and the lowerCase flag reach the delegate unchanged; only offset and limit go
	 * into the job, and the bound values never appear in the diagnostics.
	 */
	public List queryForList(String sql, Map values, Map types, boolean lowerCase, int offset, int limit) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList",new StringBuilder().append(offset).toString(),new StringBuilder().append(limit).toString());
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql, values, types, lowerCase, offset, limit);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Same recording as the overload above: the paging values at start and the SQL text at close.
	 */
	public List queryForList(String sql, Map values, Map types, int offset, int limit) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForList",new StringBuilder().append(offset).toString(),new StringBuilder().append(limit).toString());
		String errorMessage = null;
		try {
			return this.dao.queryForList(sql, values, types, offset, limit);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * The map and string queries repeat the identical wrapper; any change to the logging format
	 * has to be made in every one of these methods.
	 */
	public Map queryForMap(String sql) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForMap");
		String errorMessage = null;
		try {
			return this.dao.queryForMap(sql);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public Map queryForMap(String sql, Map values, Map types) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForMap");
		String errorMessage = null;
		try {
			return this.dao.queryForMap(sql, values, types);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public String queryForString(String sql) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForString");
		String errorMessage = null;
		try {
			return this.dao.queryForString(sql);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	public String queryForString(String sql, Map values, Map types) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0504_SQLDAO_EXEC,"queryForString");
		String errorMessage = null;
		try {
			return this.dao.queryForString(sql, values, types);
		}
		catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
		finally {
			if (errorMessage == null) {
				Diagnostics.end(log, sql);
			}
			else {
				Diagnostics.error(log, (errorMessage + "(" + sql + ")"));
			}
		}
	}

	/**
	 * Setter injection of the delegate. Calling it again swaps the target for all later calls,
	 * including any call already running that has not yet read the field.
	 */
	public void setDao(NamedSqlDao dao) {
		this.dao = dao;
	}
}
