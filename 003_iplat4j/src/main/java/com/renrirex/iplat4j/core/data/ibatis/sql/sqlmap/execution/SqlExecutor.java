/*
 * Wraps the iBATIS SQL executor so that each statement it runs first passes through the current
 * thread's SQL enhancer, is logged with its parameters filled in, and is traced as an XEye entity.
 * Each public execute method builds an entity with initXEyeEntity, rewrites the SQL, renders it
 * with getExecuteSql, and runs it either itself or through the superclass. In finally it hands the
 * entity to log, which stamps the end time and cost and links the entity into the trace. Failures
 * record their message and status -1 on the entity and are rethrown unchanged. Update and delete
 * statements must pass a WHERE check before they run, and the paging query also adds
 * authorization, dialect limits, a trace id and cursor skipping.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.data.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.data.sql.SQLEnhancerManager;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.mock.MockPreparedStatement;
import com.renrirex.iplat4j.core.security.dao.DaoSecurityManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.ErrorContext;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SqlExecutor
 */
public class SqlExecutor extends com.ibatis.sqlmap.engine.execution.SqlExecutor {

  private static final Logger logger = LogManager.getLogger(SqlExecutor.class);

  /**
   * Operation labels written into each trace entity. The insert, update and delete labels also
   * serve, with a trailing space, as the keywords searched for when classifying update SQL.
   */
  private static final String OPERATION_QUERY = "query";
  private static final String OPERATION_INSERT = "insert";
  private static final String OPERATION_UPDATE = "update";
  private static final String OPERATION_DELETE = "delete";

  /**
   * Returns the row count for the statement's SQL. The SQL is tenant-enhanced, authorized when DAO
   * validation is on, and turned into count SQL by SqlHelper for the connection's database type.
   * The value is read from column count_ of the first row; if there is no row the result stays 0.
   */
  public int executeQueryCount(RequestScope request, Connection connection, String sql, Object[] parameters)
      throws SQLException {
    int count = 0;

    String stmtName = request.getStatement().getId();
    // Log type id 0503 is used on every query path in this class.
    XEyeEntity xEyeEntity = initXEyeEntity(stmtName, OPERATION_QUERY, "0503");
    String sqlInfo = null;

    ErrorContext errorContext = request.getErrorContext();
    errorContext.setActivity("executing query");
    errorContext.setObjectId(sql);
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // get database type and generate count sql
      String dbType = SqlHelper.getDataBaseType(connection);
      // 添加SQL增强器
      sql = addTenantCondition(connection, sql);
      // Authorization runs after tenant enhancement and before count conversion, so the count SQL
      // is built from the fully rewritten query.
      if (DaoSecurityManager.isValidationEnabled()) {
        sql = SqlHelper.getAuthorizedSQL(stmtName, sql);
      }
      sql = SqlHelper.getCountSql(sql, dbType);

      errorContext.setMoreInfo("Check the SQL Statement (preparation failed).");
      Integer rsType = request.getStatement().getResultSetType();
      if (rsType != null) {
        // A configured result set type is honored, always with read-only concurrency; otherwise
        // the driver default is used.
        ps = connection.prepareStatement(sql, rsType.intValue(), ResultSet.CONCUR_READ_ONLY);
      } else {
        ps = connection.prepareStatement(sql);
      }
      errorContext.setMoreInfo("Check the parameters (set parameters failed).");
      // Binding uses the statement's own parameter map and parameter array, so the count SQL must
      // keep the original placeholders in the same order.
      request.getParameterMap().setParameters(request, ps, parameters);
      errorContext.setMoreInfo("Check the statement (query failed).");
      // The rendered SQL is built only after binding succeeds, so on an earlier failure sqlInfo
      // stays null and the catch block logs and records the raw SQL instead.
      sqlInfo = getExecuteSql(request, sql, parameters);
      xEyeEntity.setSql(sqlInfo);
      // Connection metadata is recorded on the entity; if getMetaData or getCatalog fails, control
      // goes to the catch block like any other error.
      xEyeEntity.set("db.type",dbType);
      xEyeEntity.set("db.url",connection.getMetaData().getURL());
      xEyeEntity.set("db.user",connection.getMetaData().getUserName());
      xEyeEntity.set("db.instance",connection.getCatalog());
      if (logger.isInfoEnabled()) {
        logger.info(sqlInfo);
      }
      // Only the first row is read, and its count_ column must be present in the count SQL or
      // getInt throws.
      rs = ps.executeQuery();
      if (rs != null && rs.next()) {
        count = rs.getInt("count_");
      }
    } catch (Throwable th) {
      // Any failure is logged, recorded on the entity with a message and status -1, and rethrown
      // unchanged; a SqlMapException is reported as a missing statement of this name.
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info(sqlInfo);
        } else {
          logger.info(sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      // The nested finally closes the statement even if closing the result set throws, and log
      // runs last so that the entity's end time covers cleanup.
      try {
        closeResultSet(rs);
      } finally {
        closeStatement(ps);
      }
      log(xEyeEntity);
    }
    return count;
  }

  /**
   * 添加租户条件
   *
   * @param connection connection
   * @param sql sql
   * @return 增强后的sql
   */
  private String addTenantCondition(Connection connection, String sql) {
    // 添加SQL增强器
    SQLEnhancer enhancer = SQLEnhancerManager.getSqlEnhancerThreadLocal();
    // With no enhancer bound to the current thread, the SQL is returned unchanged. Otherwise the
    // enhancer rewrites it for the connection's database type abbreviation, with a fresh, empty
    // property map on each call.
    if (null != enhancer) {
      Map<String, Object> props = new HashMap<String, Object>();
      sql = enhancer.enhance(sql, SqlDaoUtil.getDbTypeAbbr(connection), props);
    }
    return sql;
  }

  /**
   * Executes the query with optional automatic paging. Places a try finally around the ps and rs, and logs the
   * statement with its parameters filled in.
   */
  public void executeQuery(RequestScope request, Connection conn, String sql, Object[] parameters, int skipResults,
      int maxResults, RowHandlerCallback callback, boolean autoLimit) throws SQLException {
    // Paging query in which autoLimit lets skip and max be pushed into the SQL; when autoLimit is
    // false, they are applied on the cursor instead.
    String stmtName = request.getStatement().getId();
    XEyeEntity xEyeEntity = initXEyeEntity(stmtName, OPERATION_QUERY, "0503");
    String sqlInfo = null;
    // The database type is read before the try block, so an error here is thrown before the trace
    // entity is ever logged.
    String dbType = SqlHelper.getDataBaseType(conn);
    ErrorContext errorContext = request.getErrorContext();
    errorContext.setActivity("executing query");
    errorContext.setObjectId(sql);
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {

      errorContext.setMoreInfo("Check the SQL Statement (preparation failed).");
      // 添加SQL增强器
      sql = addTenantCondition(conn, sql);
      if (DaoSecurityManager.isValidationEnabled()) {
        sql = SqlHelper.getAuthorizedSQL(stmtName, sql);
      }
      // 根据方言获取最终执行SQL
      if (autoLimit) {
        sql = SqlHelper.getLimitSQL(dbType, sql, skipResults, maxResults);
      }

      // 在SQL后追加traceId
      if (FrameworkInfo.isAppendLogId()) {
        String traceId = PlatEye.getTraceId();
        if (traceId != null) {
          // The trace id is appended as a line comment at the very end of the SQL; placed any
          // earlier, it would comment out the rest of the statement.
          sql = sql + "-- traceId[" + traceId + "]";
        }
      }

      Integer rsType = request.getStatement().getResultSetType();
      if (rsType != null) {
        ps = conn.prepareStatement(sql, rsType.intValue(), ResultSet.CONCUR_READ_ONLY);
      } else {
        ps = conn.prepareStatement(sql);
      }
      //统一设置统一的fetchSize
      Integer fetchSize = request.getStatement().getFetchSize();
      // A statement-level fetch size takes precedence; otherwise 50 rows per round trip are
      // requested.
      if(fetchSize != null){
        ps.setFetchSize(fetchSize);
      }else{
        ps.setFetchSize(50);
      }
      errorContext.setMoreInfo("Check the parameters (set parameters failed).");
      // 参数赋值
      request.getParameterMap().setParameters(request, ps, parameters);
      errorContext.setMoreInfo("Check the statement (query failed).");
      // 分页的参数赋值
      if (autoLimit) {
        // Paging values are bound after the statement's own parameters, using the database type
        // and the same parameter array.
        SqlHelper.prepareParameter(dbType, parameters, skipResults, maxResults, ps);
      }
      // The logged text is rendered from the final SQL, including the paging and trace-id
      // additions.
      sqlInfo = getExecuteSql(request, sql, parameters);
      xEyeEntity.setSql(sqlInfo);
      xEyeEntity.set("db.type",dbType);
      xEyeEntity.set("db.url",conn.getMetaData().getURL());
      xEyeEntity.set("db.user",conn.getMetaData().getUserName());
      xEyeEntity.set("db.instance",conn.getCatalog());
      if (logger.isInfoEnabled()) {
        logger.info(sqlInfo);
      }
      // execute is used rather than executeQuery so that statements producing update counts before
      // a result set still work; getFirstResultSet walks past those counts.
      ps.execute();
      rs = getFirstResultSet(ps);
      if (rs != null) {
        errorContext.setMoreInfo("Check the results (failed to retrieve results).");
        // When autoLimit is false, skipping and limiting are done on the cursor instead of in the
        // SQL.
        if (!autoLimit && skipResults > 0 && SqlHelper.supportOffset(dbType)) {
          for (int i = 0; i < skipResults && rs.next(); i++) {
          }
        }
        handleResults(request, rs, skipResults, maxResults, callback, dbType);
      }
      // Any remaining results are drained before the statement is closed in finally.
      while (ps.getMoreResults()) {
      }

    } catch (Throwable th) {
      // Same failure handling as in executeQueryCount.
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info(sqlInfo);
        } else {
          logger.info(sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      try {
        closeResultSet(rs);
      } finally {
        closeStatement(ps);
      }
      log(xEyeEntity);
    }
  }

  // --------------------------------------------------------
  // Methods that actually handle the result sets
  // --------------------------------------------------------

  /**
   * Does the actual work of iterating through the resultset and calling the call back object for each row in the
   * ResultSet. First it sets the ResultSet into the request scope, then it retrieves the result map from the request,
   * if applicable, and pass all the appropriate values to the handleResultObject method of the callback. Finally, the
   * request result set is null'ed.
   */
  private void handleResults(RequestScope request, ResultSet rs, int offset, int limit, RowHandlerCallback callback,
      String dbType) throws SQLException {
    try {
      // The result set is placed on the request so the result map can read it, and it is cleared
      // in finally even if row mapping fails.
      request.setResultSet(rs);
      ResultMap resultMap = request.getResultMap();
      // Without a result map, no rows are read and the callback is never called.
      if (resultMap != null) {
        /*
         * 数据库不支持offset时，通过游标跳过前面的记录
         */
        if (offset > 0 && !SqlHelper.supportOffset(dbType)) {
          // Example: offset 20 and limit 10 on a forward-only cursor call next 20 times (stopping
          // early if rows run out), then hand at most rows 21 to 30 to the callback. A scrollable
          // cursor instead jumps with absolute(20), which leaves it on row 20, so the next call to
          // next reads row 21.
          if (rs.getType() != ResultSet.TYPE_FORWARD_ONLY) {
            rs.absolute(offset);
          } else {
            for (int i = 0; i < offset; i++) {
              if (!rs.next()) {
                break;
              }
            }
          }
        }
        int resultsFetched = 0;
        // The limit is checked before next, so no extra row is consumed once limit rows have been
        // handed over; a limit of 0 reads nothing.
        while (resultsFetched < limit && rs.next()) {
          // resolveSubMap picks the map for this row, and that map produces the column values
          // passed to the callback.
          Object[] columnValues = resultMap.resolveSubMap(request, rs).getResults(request, rs);
          callback.handleResultObject(request, columnValues, rs);
          resultsFetched++;
        }
      }
    } finally {
      request.setResultSet(null);
    }
  }

  /**
   * This gets the first ResultSet from this query. It ensures that if multiple resultsets are returned from the
   * database, only the first ResultSet is used.
   */
  private ResultSet getFirstResultSet(Statement stmt) throws SQLException {
    // Returns the first result set found. When getMoreResults is false and the update count is -1,
    // no results remain, and null is returned.
    do {
      ResultSet rs = stmt.getResultSet();
      if (rs != null) {
        return rs;
      }
    } while (stmt.getMoreResults() || stmt.getUpdateCount() != -1);
    return null;
  }

  /**
   * A quiet version of Statement close, so when things are going bad, and we are trying to close things down, we don't
   * get yet another exception.
   */
  private static void closeStatement(PreparedStatement ps) {
    // Close errors are swallowed so that cleanup cannot replace an exception that is already
    // propagating.
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {/* ignore */
      }
    }
  }

  /**
   * A quiet version of ResultSet close, so when things are going bad, and we are trying to close things down, we don't
   * get yet another exception.
   */
  private static void closeResultSet(ResultSet rs) {
    if (rs != null) {
      try {
        rs.close();
      } catch (SQLException e) {/* ignore */
      }
    }
  }

  /**
   * override
   *
   * @param request 复杂语句的标记
   * @param conn 数据连接
   * @param sql 执行sql
   * @param parameters 参数的Object 数组
   */
  @Override
  public int executeUpdate(RequestScope request, Connection conn, String sql, Object[] parameters) throws SQLException {
    // Before running, the SQL is tenant-enhanced and then classified to pick the trace label and
    // log type id: insert 0500, update 0502, delete 0501.
    String stmtName = request.getStatement().getId();
    XEyeEntity xEyeEntity = null;
    String sqlInfo = null;
    String operation = null;

    // 添加租户条件
    sql = addTenantCondition(conn, sql);

    // The operation is found by substring match on the lower-cased SQL, in the order insert,
    // update, delete; SQL that contains none of these (a drop, a call) is traced as an update,
    // without the condition check.
    String lowerSql = sql.toLowerCase().replaceAll("\\s", " ");
    if (lowerSql.contains(OPERATION_INSERT + " ")) {
      operation = OPERATION_INSERT;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_INSERT, "0500");
    } else if (lowerSql.contains(OPERATION_UPDATE + " ")) {
      operation = OPERATION_UPDATE;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_UPDATE, "0502");
    } else if (lowerSql.contains(OPERATION_DELETE + " ")) {
      operation = OPERATION_DELETE;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_DELETE, "0501");
    } else {
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_UPDATE, "0502");
    }

    try {
      sqlInfo = getExecuteSql(request, sql, parameters);
      xEyeEntity.setSql(sqlInfo);
      if (logger.isInfoEnabled()) {
        logger.info(sqlInfo);
      }
      // 增加对update,delete 不带条件的校验
      if (operation != null && (!operation.equals(OPERATION_INSERT))) {
        verifySqlParamCondition(operation, stmtName, xEyeEntity, sql);
      }
      // The superclass runs the statement using the enhanced SQL.
      return super.executeUpdate(request, conn, sql, parameters);
    } catch (Throwable th) {
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info("current  sql:" + sqlInfo);
        } else {
          logger.info("current  sql:" + sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      log(xEyeEntity);
    }
  }

  /**
   * override
   *
   * @param request 复杂语句的标记
   * @param conn 数据连接
   * @param sql 执行sql
   * @param parameters 参数的Object 数组
   * @param skipResults
   * @param maxResults
   * @param callback
   */
  @Override
  public void executeQuery(RequestScope request, Connection conn, String sql, Object[] parameters, int skipResults,
      int maxResults, RowHandlerCallback callback) throws SQLException {
    // Plain query path: only the tenant condition is added, with no authorization, paging rewrite
    // or trace comment; skip and max are left to the superclass.
    String stmtName = request.getStatement().getId();
    XEyeEntity xEyeEntity = initXEyeEntity(stmtName, OPERATION_QUERY, "0503");
    String sqlInfo = null;

    // 添加租户条件
    sql = addTenantCondition(conn, sql);

    try {
      sqlInfo = getExecuteSql(request, sql, parameters);
      xEyeEntity.setSql(sqlInfo);
      if (logger.isInfoEnabled()) {
        logger.info(sqlInfo);
      }
      super.executeQuery(request, conn, sql, parameters, skipResults, maxResults, callback);
    } catch (Throwable th) {
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info("current  sql:" + sqlInfo);
        } else {
          logger.info("current  sql:" + sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      log(xEyeEntity);
    }
  }

  /**
   * override
   *
   * @param request 复杂语句的标记
   * @param conn 数据连接
   * @param sql 执行sql
   * @param parameters 参数的Object 数组
   */
  @Override
  public int executeUpdateProcedure(RequestScope request, Connection conn, String sql, Object[] parameters)
      throws SQLException {
    String stmtName = request.getStatement().getId();
    XEyeEntity xEyeEntity = null;
    String sqlInfo = null;
    // Unlike in executeUpdate, whitespace is not normalized here, so a keyword matches only when
    // it is followed by an actual space character.
    String operation = null;

    // 添加租户条件
    sql = addTenantCondition(conn, sql);

    // The same classification as in executeUpdate: a call that matches nothing is traced as an
    // update.
    if (sql.toLowerCase().contains(OPERATION_INSERT + " ")) {
      operation = OPERATION_INSERT;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_INSERT, "0500");
    } else if (sql.toLowerCase().contains(OPERATION_UPDATE + " ")) {
      operation = OPERATION_UPDATE;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_UPDATE, "0502");
    } else if (sql.toLowerCase().contains(OPERATION_DELETE + " ")) {
      operation = OPERATION_DELETE;
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_DELETE, "0501");
    } else {
      xEyeEntity = initXEyeEntity(stmtName, OPERATION_UPDATE, "0502");
    }

    try {
      sqlInfo = getExecuteSql(request, sql, parameters);
      xEyeEntity.setSql(sqlInfo);
      if (logger.isInfoEnabled()) {
        logger.info(sqlInfo);
      }

      // 增加对update,delete 不带条件的校验
      if (operation != null && (!operation.equals(OPERATION_INSERT))) {
        // As in executeUpdate, a rejected update or delete procedure call fails before the
        // superclass executes it.
        verifySqlParamCondition(operation, stmtName, xEyeEntity, sql);
      }

      return super.executeUpdateProcedure(request, conn, sql, parameters);
    } catch (Throwable th) {
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info("current  sql:" + sqlInfo);
        } else {
          logger.info("current  sql:" + sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      log(xEyeEntity);
    }
  }

  /**
   * override
   *
   * @param request 复杂语句的标记
   * @param conn 数据连接
   * @param sql 执行sql
   * @param parameterObject 参数的Object 数组
   * @param skipResults
   * @param maxResults
   * @param callback
   */
  @Override
  public void executeQueryProcedure(RequestScope request, Connection conn, String sql, Object[] parameterObject,
      int skipResults, int maxResults, RowHandlerCallback callback) throws SQLException {
    // Query procedure path: only the tenant condition is added, and skip, max and callback are
    // passed to the superclass unchanged.
    String stmtName = request.getStatement().getId();
    XEyeEntity xEyeEntity = initXEyeEntity(stmtName, OPERATION_QUERY, "0503");
    String sqlInfo = null;

    // 添加租户条件
    sql = addTenantCondition(conn, sql);
    try {
      sqlInfo = getExecuteSql(request, sql, parameterObject);
      xEyeEntity.setSql(sqlInfo);
      if (logger.isInfoEnabled()) {
        logger.info("currentQueryProcedure sql:" + sqlInfo);
      }
      super.executeQueryProcedure(request, conn, sql, parameterObject, skipResults, maxResults, callback);
    } catch (Throwable th) {
      String errorMsg = "";
      if (logger.isInfoEnabled()) {
        if (sqlInfo != null) {
          logger.info("currentQueryProcedure sql:" + sqlInfo);
        } else {
          logger.info("currentQueryProcedure sql:" + sql);
          xEyeEntity.setSql(sql);
        }
      }
      if (th instanceof SqlMapException) {
        errorMsg = "There is no sql " + stmtName + "!";
        logger.error(errorMsg);
      } else {
        errorMsg = PlatException.getExceptionMsg(th);
        logger.error(errorMsg);
      }
      xEyeEntity.setErrorMsg(errorMsg);
      xEyeEntity.setStatus("-1");
      throw th;
    } finally {
      log(xEyeEntity);
    }
  }

  /**
   * sql 修改删除条件校验
   *
   * @param operation 操作描述
   * @param name 语句名称
   * @param xEyeEntity
   * @param sql
   */
  private void verifySqlParamCondition(String operation, String name, XEyeEntity xEyeEntity, String sql) {

    // Rejects update or delete SQL that has no usable condition by throwing PlatException, which
    // must be unchecked since the method declares no checked exception; an empty message means the
    // SQL passed.
    String sqlValidateMsg = "";
    // 语句校验
    if ("<empty>".equals(sql) || StringUtils.isEmpty(sql)) {
      sqlValidateMsg = operation + "操作失败，sql语句" + name + "为空";
    } else {

      String sqlValidate = sql.toUpperCase();
      // The SQL is upper-cased and all whitespace is removed, so WHERE and 1=1 are found
      // regardless of case or spacing. For example, delete from t where 1 = 1 becomes
      // DELETEFROMTWHERE1=1.
      sqlValidate = sqlValidate.replaceAll("\\s", "");
      int whereConditionIndex = sqlValidate.indexOf("WHERE");
      if (whereConditionIndex >= 0) {
        // Only the first WHERE in the text is considered, and everything after it is inspected.
        String interceptWhereSql = sqlValidate.substring(whereConditionIndex + 5, sqlValidate.length());
        // Example: from DELETEFROMTWHERE1=1 the part after WHERE is 1=1, and nothing follows the
        // first 1=1, so it is rejected. WHERE1=1ANDID=? leaves ANDID=? and passes, as does any
        // WHERE clause without 1=1.
        if (StringUtils.isNotEmpty(interceptWhereSql) && interceptWhereSql.indexOf("1=1") >= 0) {

          String interceptOneAndOneSql =
              interceptWhereSql.substring(interceptWhereSql.indexOf("1=1") + 3, interceptWhereSql.length());
          if (StringUtils.isEmpty(interceptOneAndOneSql)) {
            sqlValidateMsg = operation + "操作失败，sql语句" + name + "，不允许以WHERE 1=1结束后不带条件";
          }
        }
      } else {
        // SQL with no WHERE anywhere in its text is also rejected.
        sqlValidateMsg = operation + "操作失败，sql语句" + name + "，不允许不带WHERE条件";
      }
    }
    if (StringUtils.isNotEmpty(sqlValidateMsg)) {
      throw new PlatException(sqlValidateMsg);
    }
  }

  /**
   * 初始化xEye日志实体
   *
   * @param name sql查询别名
   * @param operate 操作
   * @param logTypeId 日志定义即类型id
   * @return 日志实体
   */
  private XEyeEntity initXEyeEntity(String name, String operate, String logTypeId) {
    // Each entity starts with a start timestamp, the statement name and an invoke-info prefix that
    // log later completes with success or error.
    XEyeEntity xEyeEntity = new XEyeEntity(logTypeId);
    xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
    xEyeEntity.setSqlMapName(name);
    xEyeEntity.setInvokeInfo(" Dao operate [" + operate + "] sqlmap name [" + name + "] ,result:");
    return xEyeEntity;
  }

  /**
   * Variant that also stores offset and limit under the keys x_sq_o and x_sq_l.
   */
  private XEyeEntity initXEyeEntity(String name, String operate, String logTypeId, int offset, int limit) {
    XEyeEntity xEyeEntity = new XEyeEntity(logTypeId);
    xEyeEntity.set("x_sq_o", offset);
    xEyeEntity.set("x_sq_l", limit);
    xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
    xEyeEntity.setSqlMapName(name);
    xEyeEntity.setInvokeInfo(" Dao operate [" + operate + "] sqlmap name [" + name + "] ,result:");
    return xEyeEntity;
  }

  private void log(XEyeEntity xEyeEntity) {
    // Stamps the end time and cost, then completes the invoke info: a status that parses to an
    // integer above -1 appends success, and the -1 set by the catch blocks appends error. The
    // entity is then linked into the current trace.
    xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
    xEyeEntity.calculateCost();
    if (Integer.valueOf(xEyeEntity.getStatus()).intValue() > -1) {
      xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "success!");
    } else {
      xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "error!");
    }
    PlatEye.linkTrace(xEyeEntity);
  }

  public static String getExecuteSql(RequestScope request, String sql, Object[] parameters) throws SQLException {
    ParameterMap parameterMap = request.getParameterMap();
    // Renders the SQL for logging by binding the parameters through the same parameter map into a
    // MockPreparedStatement, whose getSql supplies the returned text.
    MockPreparedStatement ps = new MockPreparedStatement(sql);
    parameterMap.setParameters(request, ps, parameters);
    return ps.getSql();
  }
}
