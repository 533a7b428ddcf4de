/*
 * Runs table operations for one configured table by passing its table name and the request EiInfo
 * to a TableServiceInvoker, returning whatever the invoker returns. Set the table name and invoker
 * through the setters before any operation is called. initLoadSql stands apart from that
 * delegation. It registers iBatis mapped statements on demand: it looks the qualified name up in
 * the dao's client, and when it is absent it works out a resource path from the namespace, parses
 * a generated sql-map config, and copies the parsed statements into the dao's client.
 */
package com.renrirex.iplat4j.dao.ibatis.tableservice;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.data.model.sql.TableService;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * @Description 基于Ibatis sql-map配置文件实现的TableService组件。
 * @ClassName: TableServiceIbatisImpl
 */
public class TableServiceIbatisImpl implements TableService {

    /**
     * Passed unchanged as the first argument of every invoker call; it stays null until
     * setTableName is called.
     */
    private String tableName;

    /**
     * Read only by initLoadSql, which casts it to SqlMapDao, so any other Dao implementation fails
     * there with ClassCastException.
     */
    private Dao dao;

    /**
     * Every operation method delegates to this object, so it must be set before the first call or
     * that call throws NullPointerException.
     */
    private TableServiceInvoker tableServiceInvoker;

    @Override
    public EiInfo add(EiInfo eiInfo) {
        return tableServiceInvoker.add(tableName, eiInfo);
    }

    @Override
    public EiInfo delete(EiInfo eiInfo) {
        return tableServiceInvoker.delete(tableName, eiInfo);
    }

    @Override
    public EiInfo list(EiInfo eiInfo) {
        return tableServiceInvoker.list(tableName, eiInfo);
    }

    @Override
    public EiInfo view(EiInfo eiInfo) {
        return tableServiceInvoker.view(tableName, eiInfo);

    }

    @Override
    public EiInfo viewDesc(EiInfo eiInfo) {
        return tableServiceInvoker.viewDesc(tableName, eiInfo);
    }

    @Override
    public EiInfo edit(EiInfo eiInfo) {
        return tableServiceInvoker.edit(tableName, eiInfo);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Dao getDao() {
        return dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public TableServiceInvoker getTableServiceInvoker() {
        return tableServiceInvoker;
    }

    public void setTableServiceInvoker(TableServiceInvoker tableServiceInvoker) {
        this.tableServiceInvoker = tableServiceInvoker;
    }

    /*
     *这个函数主要用来初始化SQL的加载
     *功能：
     *	当用动态加载sql的方式时动态加载sql
     *参数描述：
     *	sql_name：将要加载的sql语句名称（命名空间.语句名）
     * */
    public void initLoadSql(String sql_name) {
        /*把dao的对象转换成SqlMapDao对象*/
        SqlMapDao sqlMapDao = (SqlMapDao) dao;
        /*通过SqlMapDao方法得到SqlMapClient*/
        SqlMapClientImpl existingClient =
                (SqlMapClientImpl) sqlMapDao.getSqlMapClientTemplate().getSqlMapClient();
        //得到SqlMapExecutorDelegate对象
        SqlMapExecutorDelegate executorDelegate = existingClient.delegate;

        //	试着去获取这个sql，如果存在代表已经动态加载过直接返回
        MappedStatement sql_statement = null;
        // Any exception from the lookup is swallowed, so a name the client rejects falls through
        // to loading exactly as a null result does.
        try {
            sql_statement = executorDelegate.getMappedStatement(sql_name);
        } catch (Exception e) {
        }

        //	如果已经动态加载过
        if (sql_statement != null)
            return;

        //	对sql_name分割
        char data[] = {'\\', '.'};
        // The two characters form the regex backslash-dot, so split breaks on literal dots;
        // "tEW01.query" becomes ["tEW01", "query"] and only the first segment is used.
        String str_split = new String(data);
        String split_sql_name[] = sql_name.split(str_split);

        String xml_name;

        // A first segment starting with lowercase 't' maps to a per-file resource under the dao
        // package. For example, "tEW01.query" gives "com/renrirex/iplat4j/dao/ew/tew01.xml". That
        // segment needs at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        if (split_sql_name[0].charAt(0) == 't') {
            String sub_system_name =
                    split_sql_name[0].substring(1, 3).toLowerCase();
            xml_name = "com/renrirex/iplat4j/dao/" + sub_system_name + "/"
                    + split_sql_name[0].toLowerCase() + ".xml";
        } else {
            // Both substrings need at least four characters in the first segment; "EW0101" gives
            // "ew" and "01".
            String sub_system_name =
                    split_sql_name[0].substring(0, 2).toLowerCase();
            String sub_system_name_2 =
                    split_sql_name[0].substring(2, 4);

            char chr_1 = sub_system_name_2.charAt(0);
            char chr_2 = sub_system_name_2.charAt(1);

            // When characters 3 and 4 are both uppercase they add a second directory level.
            // "EWXY01" gives "com/renrirex/iplat4j/ew/xy/sql/EWXY01.xml", while "EW0101" gives
            // "com/renrirex/iplat4j/ew/sql/EW0101.xml".
            if (Character.isUpperCase(chr_1) && Character.isUpperCase(chr_2)) {
                xml_name = "com/renrirex/iplat4j/"
                        + sub_system_name + "/" + sub_system_name_2.toLowerCase()
                        + "/sql/" + split_sql_name[0] + ".xml";
            } else {
                xml_name = "com/renrirex/iplat4j/" + sub_system_name
                        + "/sql/" + split_sql_name[0] + ".xml";
            }
        }
        //定义并生成xml配置内容
        String str_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        str_xml += "<!DOCTYPE sqlMapConfig" +
                " PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\"" +
                " \"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">\n";
        str_xml += "<sqlMapConfig>\n";
        // Namespaced statements are registered as "namespace.id", which is the same qualified form
        // as the sql_name looked up above, so the next lookup for that name succeeds.
        str_xml += "  <settings useStatementNamespaces=\"true\" />";
        str_xml += "  <sqlMap resource=\"" + xml_name + "\"/>\n";


        str_xml += "</sqlMapConfig>\n";
        ByteArrayInputStream inputStream = new ByteArrayInputStream(str_xml.getBytes());
        InputStreamReader reader = new InputStreamReader(inputStream);
        System.out.println(reader.toString());
        // Builds a separate client whose only job is to parse the generated config and the
        // resource it points to; a missing or malformed resource surfaces as an exception here.
        SqlMapClient sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(reader);

        SqlMapClientImpl sqlMap = (SqlMapClientImpl) sqlMapClient;
        // Every statement the parsed resource defines is copied, not only sql_name, so sibling
        // statements in the same file become available to the dao's client too.
        Iterator add_statements = sqlMap.delegate.getMappedStatementNames();

        while (add_statements.hasNext()) {
            String name_now = (String) add_statements.next();
            executorDelegate.addMappedStatement(sqlMap.getMappedStatement(name_now));
        }
    }

    @Override
    public EiInfo execute(EiInfo eiInfo) {
        return tableServiceInvoker.execute(tableName, eiInfo);
    }

    @Override
    public EiInfo save(EiInfo inInfo) {
        return tableServiceInvoker.save(tableName, inInfo);
    }
}
