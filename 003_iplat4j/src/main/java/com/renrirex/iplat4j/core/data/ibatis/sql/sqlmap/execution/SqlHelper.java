/*
 * Builds SQL text around a statement for counting and paging, keyed by a dialect derived from the
 * database product name. getLimitSQL appends two placeholders whose order differs by dialect, and
 * prepareParameter must then be called on the statement prepared from that SQL to fill them after
 * the statement's own parameters. When supportOffset is false the SQL is left as is and the caller
 * has to skip and cap rows itself.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution;

import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.security.dao.DaoSecurityManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

/**
 * 按数据库类型(数据库产品名)生成总数SQL、分页SQL，并为分页占位符赋值。
 * MySQL/MariaDB/PostgreSQL/H2/HSQLDB/SQLite用LIMIT ? OFFSET ?，Oracle用ROWNUM，DB2用ROWNUMBER() OVER()；
 * 其他数据库不改写SQL，由结果集游标跳过及限制记录。
 */
public class SqlHelper {

  private static final int LIMIT_OFFSET = 1;
  private static final int ORACLE = 2;
  private static final int DB2 = 3;
  private static final int OTHER = 0;

  /**
   * Upper-cases the product name and tests it in order, e.g. "PostgreSQL" contains POSTGRES and
   * "DB2/LINUXX8664" starts with DB2; null or unknown names such as "Microsoft SQL Server" fall to
   * OTHER.
   */
  private static int dialect(String dbType) {
    String type = dbType == null ? "" : dbType.toUpperCase();
    if (type.contains("MYSQL") || type.contains("MARIADB") || type.contains("POSTGRES") || type.startsWith("H2")
        || type.contains("HSQL") || type.contains("SQLITE")) {
      return LIMIT_OFFSET;
    }
    if (type.contains("ORACLE")) {
      return ORACLE;
    }
    if (type.startsWith("DB2")) {
      return DB2;
    }
    return OTHER;
  }

  /**
   * 数据库类型，即连接的数据库产品名
   */
  public static String getDataBaseType(Connection connection) {
    return SqlDaoUtil.getDbType(connection);
  }

  /**
   * 总数SQL，结果列名为count_
   */
  public static String getCountSql(String sql, String dbType) {
    // dbType is not consulted; wrapping the statement as a derived table counts its rows whatever
    // columns it selects.
    return "SELECT COUNT(1) count_ FROM (" + sql + ") T_COUNT_";
  }

  /**
   * 分页SQL，分页值以占位符出现在SQL末尾，由prepareParameter赋值
   */
  public static String getLimitSQL(String dbType, String sql, int offset, int limit) {
    switch (dialect(dbType)) {
      case LIMIT_OFFSET:
        return sql + " LIMIT ? OFFSET ?";
      case ORACLE:
        return "SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (" + sql + ") ROW_ WHERE ROWNUM <= ?) WHERE ROWNUM_ > ?";
      case DB2:
        return "SELECT * FROM (SELECT ROW_.*, ROWNUMBER() OVER() ROWNUM_ FROM (" + sql
            + ") ROW_) T_ WHERE ROWNUM_ > ? AND ROWNUM_ <= ?";
      default:
        return sql;
    }
  }

  /**
   * 分页SQL是否已跳过offset之前的记录
   */
  public static boolean supportOffset(String dbType) {
    return dialect(dbType) != OTHER;
  }

  /**
   * 在语句自身参数之后为分页占位符赋值
   */
  public static void prepareParameter(String dbType, Object[] parameters, int skipResults, int maxResults,
      PreparedStatement ps) throws SQLException {
    // Paging placeholders follow the statement's own, e.g. with 3 parameters they are 4 and 5;
    // skipResults 20 and maxResults 10 give LIMIT 10 OFFSET 20, Oracle ROWNUM <= 30 and ROWNUM_ >
    // 20, and DB2 ROWNUM_ > 20 and <= 30, which is rows 21 to 30 in each case.
    int index = (parameters == null ? 0 : parameters.length) + 1;
    switch (dialect(dbType)) {
      case LIMIT_OFFSET:
        ps.setInt(index, maxResults);
        ps.setInt(index + 1, skipResults);
        break;
      case ORACLE:
        ps.setInt(index, skipResults + maxResults);
        ps.setInt(index + 1, skipResults);
        break;
      case DB2:
        ps.setInt(index, skipResults);
        ps.setInt(index + 1, skipResults + maxResults);
        break;
      default:
        break;
    }
  }

  /**
   * 加上当前用户对该语句的数据约束
   */
  public static String getAuthorizedSQL(String stmtName, String sql) {
    // A blank restriction returns the statement unchanged; otherwise the statement is wrapped so
    // the condition can refer to its output columns.
    String restrict = DaoSecurityManager.getRestrictSQL(stmtName);
    if (StringUtils.isBlank(restrict)) {
      return sql;
    }
    return "SELECT * FROM (" + sql + ") T_AUTH_ WHERE " + restrict;
  }
}
