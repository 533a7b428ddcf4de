/*
 * Finds the sqlmap file for a statement id by deriving a classpath resource path from the id. It
 * wraps that path in a generated sqlMapConfig document, builds a throwaway SqlMapClient from it,
 * and returns every statement that client registered. The module name comes from the first dotted
 * part of the id, and FrameworkInfo maps that module to the project folder. composeConfigXml and
 * composeResource are protected, so subclasses reuse the XML generation for one resource or many.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatementStrategy;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预置数据初始化ID类, 为初始化预载入sql xml做标准
 * 
 */
public class MappedStatementStrategyImpl implements MappedStatementStrategy {

    private static final Logger logger = LoggerFactory.getLogger(MappedStatementStrategyImpl.class);

    public MappedStatementStrategyImpl() {
        super();
    }

    /**
     * 采用jvm classloader的方式
     */
    public List findMappedStatements(String id) {
        long startTime = System.currentTimeMillis();
        // 获取模块信息
        // 1. id以t开头时，第2、3个字符为模块名称，例如tmm02m01Delete的模块为mm
        // 2. 否则id的前2个字符为模块名称
        String[] splits = id.split("\\.");
        String moduleName = null;
        String sqlmapPath = null;
        // For a first part starting with 't', characters 1 and 2 name the module and the file lies
        // under common/, so tmm02m01Delete gives common/mm/sql/tmm02m01Delete.xml; the first part
        // needs at least 3 characters.
        if (splits[0].charAt(0) == 't') {
            moduleName = splits[0].substring(1, 3).toLowerCase();
            sqlmapPath = "common/" + moduleName + "/sql/" + splits[0] + ".xml";
        } else {
        	moduleName = splits[0].substring(0, 2).toLowerCase();
        	String subModuleName = splits[0].substring(2, 4);
        	// 如果子模块包含两个大写字母，则将子模块文件夹加入路径中
        	if (Character.isUpperCase(subModuleName.charAt(0)) && Character.isUpperCase(subModuleName.charAt(1))) {
        		sqlmapPath = "" + moduleName + "/" + subModuleName.toLowerCase() + "/sql/" + splits[0] + ".xml";
        	} else {
        		sqlmapPath = "" + moduleName + "/sql/" + splits[0] + ".xml";
        	}
        }
        // 获取项目名称
        String projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
        sqlmapPath = "com/renrirex/" + projectName + "/" + sqlmapPath;
        // 开始加载sqlmapping
        StringBuilder xmlBuilder = composeConfigXml(sqlmapPath);
        // The generated config is parsed from memory, so only the sqlmap resource itself is read
        // from the classpath.
        ByteArrayInputStream read = new ByteArrayInputStream(xmlBuilder.toString().getBytes());
        InputStreamReader reader = new InputStreamReader(read);

        // 获取代理对象
        SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
                .buildSqlMapClient(reader, PlatApplicationContext.getAllPropertiesObject());
        // 获取所有添加的SQL对象
        Iterator it = sqlMap.delegate.getMappedStatementNames();
        List msList = new ArrayList();
        // Returns every statement the new client registered, not just the one requested, so a
        // single miss loads the whole file.
        while (it.hasNext()) {
            String msName = (String) it.next();
            msList.add(sqlMap.getMappedStatement(msName));
        }

        long period = System.currentTimeMillis() - startTime;
        String logStr = "----init Add Dao[" + id + "] cost [" + period + "]";
        logger.info(logStr);
        if (logger.isInfoEnabled()) {
            logger.info(logStr);
        }
        return msList;
    }

    /**
     * 编写XML
     * 
     * @param sqlmapPath sqlmap文件路径
     * @return 配置XML
     */
    protected StringBuilder composeConfigXml(String sqlmapPath) {
        List resources = new ArrayList();
        resources.add(sqlmapPath);
        return composeConfigXml(resources);
    }

    protected StringBuilder composeConfigXml(List sqlmapPaths) {
        StringBuilder xmlBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlBuilder.append("<!DOCTYPE sqlMapConfig PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\" " +
                "\"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">");
        xmlBuilder.append("<sqlMapConfig>");
        // 引入application.properties文件
        xmlBuilder.append("<properties resource=\"application.properties\" />");

        // Namespaced names make registered statements take the namespace.statement form, which is
        // the short id SqlMapExecutorDelegate looks up.
        xmlBuilder.append("<settings useStatementNamespaces=\"true\" />");

        for (Iterator it = sqlmapPaths.iterator(); it.hasNext();) {
            String loadPath = (String) it.next();
            xmlBuilder.append(composeResource(loadPath));
        }

        xmlBuilder.append("</sqlMapConfig>");
        return xmlBuilder;
    }

    protected String composeResource(String loadPath) {
        // The path is inserted into the attribute without escaping, so it must contain no double
        // quote.
        return "<sqlMap resource=\"" + loadPath + "\"/>";
    }

}
