/*
 * Replaces the parent's module-name rule: the leading dotted parts of the id become folders under
 * the project's base package. It then loads a database-specific variant of the sqlmap, then the
 * plain file, and loads both when both exist. If neither exists, it builds one client from
 * preLoadResources and reports whether the statement was among them. When autoDetect is on,
 * database-specific variants replace those resources. init sets dbType from a connection obtained
 * through the namedSqlDao bean; until init runs, dbType is null.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预置数据初始化ID类, 为初始化预载入sql xml做标准
 */
public class MappedStatementStrategyWithPreLoadImpl extends MappedStatementStrategyImpl {

    private static final Logger logger = LoggerFactory.getLogger(MappedStatementStrategyWithPreLoadImpl.class);

    /**
     * 预置sql的前缀
     */
    public static final String QUERY_FORM_PREFIX = "__QueryForm";
    public static final String SQL_PREFIX = "__FormMgr";

    /**
     * Classpath sqlmap paths loaded together as one batch when a statement's own file is missing.
     */
    private List preLoadResources;

    // 自动检测
    private boolean autoDetect = false;
    //返回数据库类型
    private String dbType;

    public MappedStatementStrategyWithPreLoadImpl() {
        super();
    }

    /**
     * 初始化方法
     */
    public void init(){
    	//从PlatApplicationContext容器里面获得名称为namedSqlDao的Bean对象。
        NamedSqlDao dao = (NamedSqlDao)PlatApplicationContext.getBean("namedSqlDao");
        //从数据连接池中获得数据库连接。
        Connection conn = dao.getDbConnection();
        try {
        	//获得数据库类型
            String dbType = SqlDaoUtil.getDbTypeAbbr(conn);
            // A null abbreviation falls back to a fixed default type; if detection throws, the
            // error is logged and dbType keeps its previous value.
            this.dbType = dbType == null ? "db2" : dbType;
        } catch (Exception e) {
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            return;
        } finally {
            // The connection goes back through the dao on every path, including the early return
            // after a failure.
            if (conn != null)
                //关闭数据库连接
                dao.closeDbConnection(conn);
        }
    }

    public void setAutoDetect(boolean autoDetect) {
        this.autoDetect = autoDetect;
    }

    public void setPreLoadResources(List preLoadResources) {
        this.preLoadResources = preLoadResources;
    }

    /**
     * 采用jvm classloader的方式
     */
    public List findMappedStatements(String id) {
        return getMappedStatementsByNamespace(id);
    }

    public List getMappedStatementsByNamespace(String id) {
        long startTime = System.currentTimeMillis();

        // 获取模块信息
        String[] splits = id.split("\\.");
        String projectName = "";
        String namespace = "";
        String sqlmapPath = "";
        String dbSqlMapPath = "";
        String statementId = "";
        // Ids with more than two parts turn every part except the last two into folders, and the
        // second-to-last part becomes both the namespace and the file name.
        if (splits.length > 2) {
            //dao.MMLe01.MMLe01.getCodeById[SELECT] -> MMLe01
            namespace = splits[splits.length - 2];
            statementId = namespace + "." + splits[splits.length - 1];
            //从第一个开始处理(dao)
            for (int i = 0; i < (splits.length - 2); i++) {
                // Each part is prefixed with a slash, and the leading slash is cut off afterwards
                // by substring(1).
                StringBuilder sqlmapPathSb = new StringBuilder(sqlmapPath);
                sqlmapPathSb.append("/");
                sqlmapPathSb.append(splits[i]);
                sqlmapPath = sqlmapPathSb.toString();
                StringBuilder dbSqlMapPathSb = new StringBuilder(dbSqlMapPath);
                dbSqlMapPathSb.append("/");
                dbSqlMapPathSb.append(splits[i]);
                dbSqlMapPath = dbSqlMapPathSb.toString();
            }
            //例: sqlmapPath = dao/MMLe01/sql/MMLe01.xml
            sqlmapPath = sqlmapPath.substring(1) + "/sql/" + namespace + ".xml";
            // 获取项目名称
            projectName = FrameworkInfo.getProjectEname();
            // 获取项目的base package
            String packagePath = FrameworkInfo.getProjectPackage(projectName).replace(".", "/");
            // sqlmapPath = base package + 项目名称 + 上面得到的路径
            sqlmapPath = packagePath + "/" + projectName + "/" + sqlmapPath;
        } else {
            //asst035 -> asst035
            namespace = splits[0];
            // An id of one or two parts is kept whole as statementId, and FrameworkInfo supplies
            // the path for its first part.
            statementId = id;
            sqlmapPath = FrameworkInfo.getSqlMapPath(namespace);
        }

        //模块级处理dbType
        dbSqlMapPath = sqlmapPath.replace(".xml", "." + dbType + ".xml");
        List msList = new ArrayList();
        boolean found = false;
        //在类路径下查找sqlmapPath（identity04_sql.oracle.xml）
        if (Thread.currentThread().getContextClassLoader().getResource(dbSqlMapPath) != null) {
            msList.addAll(getMappedStatementsByFilePath(dbSqlMapPath));
            logger.info("----SqlMap [" + dbSqlMapPath + "] found and loaded");
            found = true;
        }

        //在类路径下查找sqlmapPath（identity04_sql.xml）
        if (Thread.currentThread().getContextClassLoader().getResource(sqlmapPath) != null) {
            msList.addAll(getMappedStatementsByFilePath(sqlmapPath));
            found = true;
        }
        if (!found) {
            // The preload path runs only when neither file is on the classpath, and found then
            // reports whether statementId itself was among the preloaded names.
            found = preLoadIfNecessary(statementId, msList);
        }
        if (!found) {
            logger.info("----SqlMap Statement [" + id + "] not found!");
        }
        long period = System.currentTimeMillis() - startTime;
        //----load [mm001]'s mappedstatements cost [3321]
        String logStr = "----load [" + namespace + "]'s mappedstatements cost [" + period + "]";
        if (logger.isInfoEnabled()) {
            logger.info(logStr);
        }
        // May be empty when nothing was found, in which case the delegate's retry lookup fails
        // with SqlMapException.
        return msList;
    }

    /**
     * Uses the parent's in-memory config and throwaway client for a path the caller has already
     * resolved.
     */
    private List getMappedStatementsByFilePath(String dbSqlMapPath) {
        List msList = new ArrayList();
        StringBuilder xmlBuilder = composeConfigXml(dbSqlMapPath);
        ByteArrayInputStream read = new ByteArrayInputStream(xmlBuilder
            .toString().getBytes());
        InputStreamReader reader = new InputStreamReader(read);
        // 获取代理对象
        SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
            .buildSqlMapClient(reader, PlatApplicationContext
                .getAllPropertiesObject());

        // 获取所有添加的SQL对象
        Iterator it = sqlMap.delegate.getMappedStatementNames();
        while (it.hasNext()) {
            String msName = (String) it.next();
            msList.add(sqlMap.getMappedStatement(msName));
        }
        return msList;
    }

    /**
     * 预载入资源并检查语句是否存在
     * 
     * @param id 语句ID
     * @param msList 收集载入的MappedStatement
     * @return 语句是否存在
     */
    private boolean preLoadIfNecessary(String id, List msList) {
        // Locks on this strategy, so concurrent misses build preload clients one at a time.
        synchronized(this){
            boolean in = false;
            // The database-specific list is used only when autoDetect is on and init found a type.
            if (autoDetect && dbType != null) {
                List preLoadDbResources = composePreLoadDbResources();
                in = preLoadAndCheck(id, preLoadDbResources, msList);
            } else {
                in = preLoadAndCheck(id, preLoadResources, msList);
            }
            return in;
        }
    }

    private List composePreLoadDbResources() {
        List preLoadDbResources = new ArrayList();
        for (Iterator preLoadIt = preLoadResources.iterator(); preLoadIt.hasNext();) {
            String loadPath = (String) preLoadIt.next();
            // Entries not ending in .xml are dropped, and each .xml entry is swapped for its
            // variant only if that resource exists; a/b_sql.xml becomes a/b_sql.<dbType>.xml.
            if (loadPath.endsWith(".xml")) {
                // XXX_sql.xml => XXX_sql.mysql.xml
                String p = loadPath.substring(0, loadPath.length() - 3) + dbType + ".xml";
                logger.info("----try load[" + p + "]");
                if (Thread.currentThread().getContextClassLoader().getResource(p) != null) {
                    logger.info("----config exists[" + p + "]");
                    preLoadDbResources.add(p);
                } else {
                    preLoadDbResources.add(loadPath);
                    logger.info("----config <NOT> exist[" + p + "]");
                    logger.info("------load[" + loadPath + "] instead");
                }
            }
        }
        return preLoadDbResources;
    }

    /**
     * @param id 语句ID
     * @param resources 要载入的sqlmap资源
     * @param msList 收集载入的MappedStatement
     * @return 语句是否存在
     */
    private boolean preLoadAndCheck(String id, List resources, List msList) {
        // All resources go into one generated config, so a single client is built for the whole
        // list.
        StringBuilder xmlBuilder = composeConfigXml(resources);
        ByteArrayInputStream read = new ByteArrayInputStream(xmlBuilder.toString().getBytes());
        InputStreamReader reader = new InputStreamReader(read);
        // 获取代理对象
        SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
                .buildSqlMapClient(reader, PlatApplicationContext.getAllPropertiesObject());
        // 获取所有添加的SQL对象=>查询id的是否都存在
        Iterator it = sqlMap.delegate.getMappedStatementNames();
        boolean in = false;
        while (it.hasNext()) {
            String msName = (String) it.next();
            // The loop continues after a match, so every preloaded statement is collected into
            // msList.
            if (msName.equals(id)) {
                in = true;
            }
            msList.add(sqlMap.getMappedStatement(msName));
        }
        return in;
    }

    /**
     * @return Returns the preLoadResources.
     */
    public List getPreLoadResources() {
        return preLoadResources;
    }

}
