/*
 * Static helpers that render the SQL iBATIS would run for a statement and parameter object,
 * optionally wrapped as count or paged SQL for the connection's database type. Also pages through
 * a query to collect its rows and reads the database type from a connection. getCountSql and
 * getQuerySql build on getSql and getDbType. The three SQL helpers catch any Throwable, log it and
 * return "N/A" instead of throwing. The autoCount and autoLimit fields are read directly from the
 * SqlMapDao.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution.SqlHelper;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.CachingStatement;
import com.renrirex.iplat4j.core.data.ibatis.support.SqlMapClientTemplate;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.mock.MockPreparedStatement;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.sql.dynamic.DynamicSql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IbatisDaoUtils {

    private static final Logger logger = LoggerFactory.getLogger(IbatisDaoUtils.class);

    public static String getCountSql(SqlMapDao dao, String stmt, Object param) {

        try {
            String sql = IbatisDaoUtils.getSql(dao, stmt, param);

            String dbType = IbatisDaoUtils.getDbType(dao);
            // Without autoCount, the rendered statement is returned unwrapped. getDbType opens and
            // closes a data source connection on each call.
            if(dao.autoCount) {
                sql = SqlHelper.getCountSql(sql, dbType);
            }
            return sql;
        }catch(Throwable th) {
            if(th instanceof SqlMapException) {
                logger.warn("There is no count sql " + stmt + "!");
            } else {
                logger.error(th.getMessage(), th);
            }
            return "N/A";

        }

    }

    public static String getQuerySql(SqlMapDao dao, String stmt, Object param, int offset, int limit) {

        try {
            String sql = IbatisDaoUtils.getSql(dao, stmt, param);

            String dbType = IbatisDaoUtils.getDbType(dao);
            // A limit of -999999 skips paging; any other limit has SqlHelper wrap the SQL with
            // offset and limit for the detected database type.
            if(dao.autoLimit && limit != -999999) {
                sql = SqlHelper.getLimitSQL(dbType, sql, offset, limit);
            }
            return sql;
        }catch(Throwable th) {
            if(th instanceof SqlMapException) {
                logger.error("There is no query sql " + stmt + "!");
            } else {
                logger.error(th.getMessage(), th);
            }
            return "N/A";

        }
    }

    public static String getSql(SqlMapDao dao, String stmt, Object param) {

        try {
            SqlMapClientTemplate sqlMapTemplate = dao.getSqlMapClientTemplate();
            SqlMapClient sqlMapClient = sqlMapTemplate.getSqlMapClient();
            // Reaching the delegate needs a SqlMapClientImpl; any other client type throws
            // ClassCastException, which is logged and turned into "N/A".
            SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl)sqlMapClient).delegate;

            MappedStatement statement = executeDelegate.getMappedStatement(stmt);
            // Unwraps a CachingStatement so the Sql and parameter map come from the underlying
            // statement.
            if(statement instanceof CachingStatement) {
                statement = ((CachingStatement)statement).getStatement();
            }
            Sql s = statement.getSql();

            RequestScope request = initRequestScope(statement);

            String sql = s.getSql(request, param);

            ParameterMap parameterMap = statement.getParameterMap();
            // For DynamicSql, the parameter map is read from the request after s.getSql has run
            // with the same request, so this must stay after the rendering step.
            if(s instanceof DynamicSql) {
                parameterMap = request.getDynamicParameterMap();
            }

            Object[] parameters = parameterMap.getParameterObjectValues(request, param);

            // Parameter values are bound onto a MockPreparedStatement built from the rendered
            // text, and its getSql result is returned.
            MockPreparedStatement ps = new MockPreparedStatement(sql);
            parameterMap.setParameters(request,  ps, parameters);

            String ret = ps.getSql();

            return ret;

        }catch(Throwable th) {
            // Unknown statement ids surface as SqlMapException and are logged as a missing
            // statement; other failures are logged with their stack trace.
            if(th instanceof SqlMapException) {
                logger.error("There is no sql " + stmt + "!");
            } else {
                logger.error(th.getMessage(), th);
            }

            return "N/A";

        }

    }

    /**
     * Builds a standalone RequestScope that carries the statement and its parameter map, result
     * map and Sql, so rendering can run outside a live session.
     */
    private static RequestScope initRequestScope(MappedStatement statement) {
        RequestScope request = new RequestScope();

        request.setStatement(statement);
        request.setParameterMap(statement.getParameterMap());
        request.setResultMap(statement.getResultMap());
        request.setSql(statement.getSql());


        return request;
    }
    /**
     * 分页循环查询获得所有记录
     * @param sqlid
     * @param queryMap
     * @return 所有查询到的记录
     */
    public static List getAllResult(Dao dao, String sqlid, int limit, Object queryMap, int maxResults) {
        // limit may not exceed maxResults unless maxResults is -1, which turns off both this check
        // and the cap below.
        if (maxResults != -1 && maxResults < limit)
            throw new PlatException(I18nMessages.getText("dao.paramerror", "\u5355\u6b21\u67e5\u8be2\u8bb0\u5f55\u6570\u4e0d\u5e94\u5927\u4e8e\u6700\u5927\u83b7\u53d6\u8bb0\u5f55\u6570"));

        int fromIndex = 0;
        int toIndex = limit;
        List queryList = new ArrayList();
        List returnList = new ArrayList();
        int totalSize = 0;

        try {
            while (true) {
                // Continues only while the previous page was full. With limit 100 and 250 rows,
                // the pages are 100, 100 and 50, and the short page ends the loop with 250 rows. A
                // full last page costs one more query that returns nothing.
                if (toIndex != limit) {// 返回数不等于查询数时结束查询
                    break;
                }
                queryList = dao.query(sqlid, queryMap, fromIndex, limit);
                if (queryList != null) {
                    toIndex = queryList.size();
                    returnList.addAll(queryList);
                } else {
                    // A null page counts as empty and ends the loop on the next pass.
                    toIndex = 0;
                }

                fromIndex += limit;
                totalSize += toIndex;
                // The cap is checked only after a whole page has been added. With limit 100 and
                // maxResults 150, the loop stops after 200 rows, so the result can exceed
                // maxResults by up to one page.
                if (maxResults != -1 && totalSize >= maxResults)
                    break;

            }
        } catch (Exception ex) {
            // Only the message is logged here; the exception is rethrown unchanged.
            logger.error(ex.getMessage());
            throw ex;
        }
        return returnList;
    }

    /**
     * Returns "" when getting the connection or reading its type throws SQLException. The
     * connection is closed in finally whether or not the lookup succeeded.
     */
    public static String getDbType(SqlMapDao dao) {
        String dbType = "";
        Connection connection = null;
        try {
            connection = dao.getSqlMapClientTemplate().getDataSource()
                    .getConnection();
            dbType = SqlDaoUtil.getDbType(connection);
        } catch (SQLException e) {
           logger.error(e.getMessage(),e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(),e);
                }
            }
        }
        return dbType;
    }
}
