/*
 * Adds diagnostic timing to SqlMapDao by overriding the named query, count and write methods. Each
 * override opens a diagnostic job, delegates to the superclass, renders the SQL text through
 * IbatisDaoUtils, and reports the job as ended or failed. The shorter overloads and get in
 * SqlMapDao call these methods, so their calls are logged too. Runtime exceptions are rethrown
 * after their root-cause message has been captured.
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.List;

public class SqlMapDaoLogProxy extends SqlMapDao {
	
		public List query(String name, Object parameters) {
		
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0503_DAO_QUERY, name);
			
			// Stays <empty> if the superclass call throws, because the SQL is rendered only after
			// that call returns; the error report then shows the message followed by (<empty>).
			String sql = "<empty>";
			String errorMsg = null;
			try {
				List ret = super.query(name,parameters);
				String statementName = getStatementName("query", name);
				// Rendered with offset 0 and the cap, matching the rows that the superclass asked
				// for.
				sql = IbatisDaoUtils.getQuerySql(this, statementName, parameters, 0, getMaxQueryCount());
				return ret;
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				// The finally block reports once per call: end with the SQL on success, or error
				// with the message and SQL when a RuntimeException was caught.
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}	
		}
	
		/**
		 * @see Dao#query(String, Object, int, int)
		 */
		public List query(String name, Object parameters, int offset, int limit) {
		
			// Offset and limit are recorded as strings alongside the statement suffix.
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0503_DAO_QUERY, name, offset + "", limit + "");
			
			String sql = "<empty>";
			String errorMsg = null;
			try {
				List ret = super.query(name, parameters, offset, limit);
				String statementName = getStatementName("query", name);
				// Uses the limit as the caller passed it, such as -1, not the cap that the
				// superclass may put in its place.
				sql = IbatisDaoUtils.getQuerySql(this, statementName, parameters, offset, limit);
				return ret;
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}		
		}
		
		/**
		 * @see Dao#count( String,Object)
		 */
		public int count(String name, Object parameters) {
		
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0503_DAO_QUERY, name);
			
			String sql = "<empty>";
			String errorMsg = null;
			try {
				int ret = super.count(name, parameters);
				// The statement name is chosen the same way as in the superclass, so the rendered
				// SQL matches the statement that was actually counted.
				String statementName = getStatementName(autoCount ? "query" : "count", name);
				sql = IbatisDaoUtils.getCountSql(this, statementName, parameters);
				return ret;
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}		
		}
		
		/**
		 * @see Dao#insert(String, Object)
		 */
		public void insert(String name, Object object) {
		
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0500_DAO_INSERT, name);
			
			String sql = "<empty>";
			String errorMsg = null;
			try {
				String statementName = getStatementName("insert", name);
				// Unlike the other methods, the SQL is rendered before the insert runs, so a
				// failing insert still reports its SQL; an exception while rendering also stops
				// the insert from running.
				sql = IbatisDaoUtils.getSql(this, statementName, object);
				super.insert(name, object);
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}
		}
		
		/**
		 * @see Dao#update(String, Object)
		 */
		public int update(String name, Object object) {
		
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0502_DAO_UPDATE, name);
	
			String sql = "<empty>";
			String errorMsg = null;
			try {
				int ret = super.update(name, object);
				String statementName = getStatementName("update", name);
				sql = IbatisDaoUtils.getSql(this, statementName, object);
				return ret;
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}
		}
	
		/**
		 * @see Dao#delete(String, Object)
		 */
		public int delete(String name, Object parameters) {
		
			DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0501_DAO_DELETE, name);
			
			String sql = "<empty>";
			String errorMsg = null;
			try {
				int ret = super.delete(name, parameters);
				String statementName = getStatementName("delete", name);
				sql = IbatisDaoUtils.getSql(this, statementName, parameters);
				return ret;
			} catch (RuntimeException re) {
				errorMsg = ExceptionUtil.getRootCauseMessage(re);
				throw re;
			} finally {
				if (errorMsg == null) {
					Diagnostics.end(log, sql);
				} else {
					Diagnostics.error(log, errorMsg + "(" + sql + ")");
				}
			}
		}
}
