/*
 * Carries out table operations for a table name used as an iBatis statement namespace, reading
 * parameters from an EiInfo and writing rows or a message back. Each data-touching method first
 * calls initLoadSql for the statement it needs ("query", "delete", "insert" or "update"). If the
 * shared client does not yet hold that statement, initLoadSql loads the namespace's sql-map file
 * into it, and then the dao call runs. The dao must be a SqlMapDao set through setDao before any
 * such call. list, view, edit and save return the incoming EiInfo after changing it, while delete
 * returns a new one.
 */
package com.renrirex.iplat4j.dao.ibatis.tableservice;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @Description: 基于ibatis框架调用tableService
 * @ClassName: TableServiceInvokerIbatisImpl
 */
public class TableServiceInvokerIbatisImpl implements TableServiceInvoker {
    /**
     * log4j日志记录组件
     */
    private static final Logger logger = Logger.getLogger(TableServiceInvokerIbatisImpl.class);

    /**
     * ibatis dao层接口
     */
    private Dao dao;

    public Dao getDao() {
        return dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public EiInfo list(String tableName, EiInfo inInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("list(EiInfo) - start");
        }
        // 检查是否已经加载sql语句
        initLoadSql(tableName + ".query");

        String methodName = inInfo.getString("methodName");
        // Request keys are scoped by methodName; with methodName "result", the filter is row 0 of
        // "result.filter" and paging comes from "result:offset" and "result:limit".
        Map filter = inInfo.getRow(methodName + ".filter", 0);
        int offset = inInfo.getInt(methodName + ":offset");
        int limit = inInfo.getInt(methodName + ":limit");
        // A limit of 0 is replaced by EiConstant.defaultLimit, so the query never runs with limit
        // 0.
        if (limit == 0)
            limit = EiConstant.defaultLimit;
        List list = getDao().query(tableName + ".query", filter, offset, limit);

        // Rows go back into the block named after methodName, the same prefix the filter and
        // paging keys were read under.
        inInfo.addRows(methodName, list);
        // 设置处理结果
        inInfo.setMsg("success");
        return inInfo;
    }

    /**
     * 获取Eiinfo对象
     *
     * @return EiInfo
     */
    @SuppressWarnings("unchecked")
    @Override
    public EiInfo view(String tableName, EiInfo eiInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieve(String, EiInfo) - start");
        }

        String keyName = eiInfo.getString("keyName");
        String keyValue = eiInfo.getString("keyValue");
        // 检查是否已经加载sql语句
        initLoadSql(tableName + ".query");
        Map paramMap = new HashMap(1);
        paramMap.put(keyName, keyValue);
        // The single record is fetched through the query statement using keyName and keyValue from
        // the request.
        Map row = (Map) getDao().load(tableName + ".query", keyName, keyValue);
        // 添加到输出容器
        EiBlock eiBlock = new EiBlock("view");
        eiBlock.addRow(row);
        eiInfo.addBlock(eiBlock);
        if (logger.isDebugEnabled()) {
            logger.debug("retrieve(String, EiInfo) - end");
        }
        return eiInfo;
    }

    /**
     * 获取Eiinfo对象
     *
     * @return EiInfo
     */
    @Override
    public EiInfo add(String tableName, EiInfo eiInfo) {
        // Returns the request unchanged and runs no statement.
        return eiInfo;
    }

    /**
     * 获取Eiinfo对象
     *
     * @return EiInfo
     */
    @SuppressWarnings("unchecked")
    @Override
    public EiInfo edit(String tableName, EiInfo eiInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieve(String, EiInfo) - start");
        }

        String keyName = eiInfo.getString("keyName");
        String keyValue = eiInfo.getString("keyValue");
        // 检查是否已经加载sql语句
        initLoadSql(tableName + ".query");
        Map paramMap = new HashMap(1);
        paramMap.put(keyName, keyValue);
        // 根据sql语句查询目标值
        Map row = (Map) getDao().load(tableName + ".query", keyName, keyValue);
        // 添加到输出容器
        EiBlock eiBlock = new EiBlock("edit");
        eiBlock.addRow(row);
        eiInfo.addBlock(eiBlock);
        if (logger.isDebugEnabled()) {
            logger.debug("retrieve(String, EiInfo) - end");
        }
        return eiInfo;
    }

    /**
     * 根据keyName和keyValue删除指定记录，支持多主键
     *
     * @param tableName 表名称
     * @param inInfo    输入信息
     * @return
     */
    @Override
    public EiInfo delete(String tableName, EiInfo inInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("delete(String, EiInfo) - start");
        }
        Dao currentDao = getDao();
        // 检查是否已经加载sql语句
        initLoadSql(tableName + ".delete");
        String key = inInfo.getString("keyName");
        String value = inInfo.getString("keyValue");
        // 分隔表达式多主键支持
        List pkslist = LangUtils.getMultiPkList(key, value);
        // 执行删除
        for (int i = 0; i < pkslist.size(); i++) {
            currentDao.delete(tableName + ".delete", pkslist.get(i));
        }
        // 设置处理结果
        EiInfo returnEiInfo = new EiInfo("");
        returnEiInfo.setMsg(I18nMessages.getText("msg.delete.success"));

        if (logger.isDebugEnabled()) {
            logger.debug("delete(String, EiInfo) - end");
        }
        return returnEiInfo;

    }

    @Override
    public EiInfo execute(String tableName, EiInfo eiInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("execute(String, EiInfo) - start");
        }
        // Returns null without touching the database, so callers must handle a null result.
        return null;
    }

    /**
     * 未实现，返回null
     *
     * @return EiInfo
     */
    @Override
    public EiInfo viewDesc(String tableName, EiInfo eiInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveDesc(String, EiInfo) - start");
        }

        return null;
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
        try {
            // Any exception from the lookup is swallowed, so an unknown name falls through to
            // loading just as a null result does.
            sql_statement = executorDelegate.getMappedStatement(sql_name);
        } catch (Exception e) {
        }

        //	如果已经动态加载过
        if (sql_statement != null) {
            return;
        }

        //	对sql_name分割
        String split_sql_name[] = sql_name.split("\\.");

        String xml_name;
        // This is the same rule as the non-'t' branch below, but the 't' path goes under
        // "common/<sub>/sql". For example, "tEW01.delete" gives
        // "com/renrirex/iplat4j/common/ew/sql/tew01.xml". The first segment needs at least three
        // characters.
        if (split_sql_name[0].charAt(0) == 't') {
            String sub_system_name =
                    split_sql_name[0].substring(1, 3).toLowerCase();
            xml_name = "com/renrirex/iplat4j/common/" + sub_system_name + "/sql/"
                    + split_sql_name[0].toLowerCase() + ".xml";
        } else {
            // These substrings need at least four characters in the first segment; "EW0101" yields
            // "ew" and "01", and since '0' is not uppercase the one-level path is chosen.
            String sub_system_name =
                    split_sql_name[0].substring(0, 2).toLowerCase();
            String sub_system_name_2 =
                    split_sql_name[0].substring(2, 4);
            char chr_1 = sub_system_name_2.charAt(0);
            char chr_2 = sub_system_name_2.charAt(1);

            // Two uppercase letters in positions 3 and 4 add a lowercased subdirectory. For
            // example, "EWXY01" gives "com/renrirex/iplat4j/ew/xy/sql/EWXY01.xml".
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
        // Namespaced names make the parsed statements register as "namespace.id", matching the
        // qualified sql_name looked up above.
        str_xml += "  <settings useStatementNamespaces=\"true\" />";
        str_xml += "  <sqlMap resource=\"" + xml_name + "\"/>\n";


        str_xml += "</sqlMapConfig>\n";
        ByteArrayInputStream inputStream = new ByteArrayInputStream(str_xml.getBytes());
        InputStreamReader reader = new InputStreamReader(inputStream);
        System.out.println(reader.toString());
        // Builds a separate client only to parse the generated config and its resource; if the
        // resource is missing or malformed, an exception from here reaches the calling operation.
        SqlMapClient sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(reader);

        SqlMapClientImpl sqlMap = (SqlMapClientImpl) sqlMapClient;
        // Every statement in the parsed file is copied into the shared delegate, so statements
        // such as insert and update from the same file also become available.
        Iterator add_statements = sqlMap.delegate.getMappedStatementNames();

        while (add_statements.hasNext()) {
            String name_now = (String) add_statements.next();
            executorDelegate.addMappedStatement(sqlMap.getMappedStatement(name_now));
        }
    }


    /**
     * 保存方法。
     *
     * @param tableName 表名称。
     * @param eiInfo    eiInfo。
     * @return
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public EiInfo save(String tableName, EiInfo eiInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("save(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }
        Dao currentDao = getDao();

        // 处理待添加数据
        EiBlock block = eiInfo.getBlock("add");
        if (block != null) {
            List list = block.getRows();
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                // 检查是否已经加载sql语句
                initLoadSql(tableName + ".insert");
                currentDao.insert(tableName + ".insert", map);
            }
        }
        // 处理待更新数据
        block = eiInfo.getBlock("edit");
        if (block != null) {
            List list = block.getRows();
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                // 检查是否已经加载sql语句
                initLoadSql(tableName + ".update");
                // Each edit row is passed whole as the update parameter map.
                currentDao.update(tableName + ".update", map);
            }
        }
        // The success message is set even when neither block exists and no statement ran.
        eiInfo.setMsg(I18nMessages.getText("msg.save.success"));

        if (logger.isDebugEnabled()) {
            logger.debug("save(String, EiInfo) - end");
        }
        return eiInfo;
    }
}
