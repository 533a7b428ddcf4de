/*
 * Runs security statements through DaoFactory.getSqlDao() and records each call as a Diagnostics
 * job typed by operation and named after the statement. Every method starts the job before the try
 * and sets errorMessage only in the catch. The finally block then closes the job with
 * Diagnostics.end on success or Diagnostics.error on failure. A null parameter becomes an empty
 * map, and no audit fields are added. Checked exceptions are wrapped in RuntimeException, while
 * runtime ones are rethrown as they are.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ibatis之SqlMap api的ISecurityDao实现。
 * 
 */
public class SecurityDaoSqlMapImpl implements ISecurityDao {

	/**
	 * @see com.renrirex.platform.core.security.base.ISecurityDao#insert(String,
	 *      Object)
	 */
	public void insert(String sqlName, Object param) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0500_DAO_INSERT, sqlName);
		// Stays null unless the catch runs; the finally block reads it to choose between ending
		// the job normally and recording an error.
		String errorMessage = null;
		try {
			DaoFactory.getSqlDao().insert(sqlName, addSchema(param));
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are rethrown after logging, so callers of insert, update and delete see
			// the failure when the statement failed.
			errorMessage = ExceptionUtil.getRootCauseMessage(e);
			logSql(sqlName, param);
			// Unchecked exceptions keep their type for the caller; only checked ones get the
			// RuntimeException wrapper.
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			}else{
				Diagnostics.error(log, errorMessage);
			}
		}
	}

	/**
	 * @see com.renrirex.platform.core.security.base.ISecurityDao#update(String,
	 *      Object)
	 */
	public void update(String sqlName, Object param) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0502_DAO_UPDATE, sqlName);
		String errorMessage = null;
		try {
			DaoFactory.getSqlDao().update(sqlName, addSchema(param));
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = ExceptionUtil.getRootCauseMessage(e);
			logSql(sqlName, param);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			}else{
				Diagnostics.error(log, errorMessage);
			}
		}
	}

	/**
	 * @see com.renrirex.platform.core.security.base.ISecurityDao#delete(String,
	 *      Object)
	 */
	public void delete(String sqlName, Object param) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0501_DAO_DELETE, sqlName);
		String errorMessage = null;
		try {
			DaoFactory.getSqlDao().delete(sqlName, addSchema(param));
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = ExceptionUtil.getRootCauseMessage(e);
			logSql(sqlName, param);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			}else{
				Diagnostics.error(log, errorMessage);
			}
		}
	}

	/**
	 * @see com.renrirex.platform.core.security.base.ISecurityDao#queryForList(String,
	 *      Object, int, int)
	 */
	public List queryForList(String sqlName, Object param, int offset,
			int limit) {
		// Both query methods report under the same query job type, so diagnostics do not separate
		// list reads from single-row reads.
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0503_DAO_QUERY, sqlName);
		String errorMessage = null;
		try {
			if(limit<0){
				// A negative limit such as -1 becomes Integer.MAX_VALUE, which removes the row cap
				// from offset onward; zero and positive limits pass through unchanged.
				limit=Integer.MAX_VALUE;
			}
			return DaoFactory.getSqlDao().queryForList(sqlName, addSchema(param), offset,
					limit);
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = ExceptionUtil.getRootCauseMessage(e);
			logSql(sqlName, param);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			// The finally block runs after the return value is computed, so the diagnostic job is
			// closed on both the normal and the exception path.
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			}else{
				Diagnostics.error(log, errorMessage);
			}
		}
	}

	/**
	 * @see com.renrirex.platform.core.security.base.ISecurityDao#queryForObject(String,
	 *      Object)
	 */
	public Object queryForObject(String sqlName, Object param) {
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0503_DAO_QUERY, sqlName);
		String errorMessage = null;
		try {
			// This delegates single-row semantics to the SqlMap DAO, which may throw when several
			// rows match; that error is then logged and rethrown.
			return DaoFactory.getSqlDao().queryForObject(sqlName, addSchema(param));
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = ExceptionUtil.getRootCauseMessage(e);
			logSql(sqlName, param);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			}else{
				Diagnostics.error(log, errorMessage);
			}
		}
	}

	private void logSql(String sqlName, Object param) {
	}

	/**
	 * A non-null param that is not a Map fails the cast inside the caller's try, so the error is
	 * recorded on the diagnostic job and rethrown.
	 */
	private Map addSchema(Object param) {
		if (param == null) {
			param = new HashMap();
		}
		return (Map) param;
	}
}
