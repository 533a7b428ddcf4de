/*
 * Resolves a statement id to all iBATIS mapped statements of its namespace file. The namespace
 * part of the id is mapped to a classpath path, and that path is wrapped in a generated
 * sqlMapConfig document. A fresh SqlMapClient is built from that document on each call. Every
 * statement the client registered is returned, not only the one asked for, and the load time is
 * printed and logged. The composeConfigXml and composeResource helpers are protected so subclasses
 * can reuse them.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatementStrategy;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MappedStatementStrategyImpl implements MappedStatementStrategy {

	private final static Logger logger = Logger
			.getLogger(MappedStatementStrategyImpl.class);

	public MappedStatementStrategyImpl() {

	}

	@Override
	public List findMappedStatements(String id) {
		long startTime = System.currentTimeMillis();
		String sqlmapPath = "";
		// The namespace is the text before the first dot. A leading 't' gives common/<chars 1-2
		// lowercased>/sql/, so tEP01 maps to common/ep/sql/tEP01.xml. Otherwise chars 0-1 are the
		// module, and chars 2-3 become a subfolder when both are uppercase: abCD maps to
		// ab/cd/sql/abCD.xml and abcd to ab/sql/abcd.xml. Shorter namespaces make substring throw.
		String[] splits = id.split("\\.");
		String moduleName = "";
		String projectName = "";
		if (splits[0].charAt(0) == 't') {
			// 通用
			moduleName = splits[0].substring(1, 3).toLowerCase();
			sqlmapPath = "common/" + moduleName + "/sql/" + splits[0] + ".xml";
		} else {
			moduleName = splits[0].substring(0, 2).toLowerCase();
			// 是否有二级目录，
			String subModuleName = splits[0].substring(2,4);
			if(Character.isUpperCase(subModuleName.charAt(0)) && Character.isUpperCase(subModuleName.charAt(1))) {
				sqlmapPath = moduleName + "/" + subModuleName.toLowerCase() + "/sql/" + splits[0] + ".xml";
			} else {
				sqlmapPath = moduleName + "/sql/" + splits[0] + ".xml";
			}
		}
		// The module code selects the project name, which becomes the package folder under
		// com/renrirex/.
		projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
		sqlmapPath = "com/renrirex/" + projectName + "/" + sqlmapPath;
		StringBuffer xmlBuffer = composeConfigXml(sqlmapPath);

		ByteArrayInputStream read = new ByteArrayInputStream(xmlBuffer
				.toString().getBytes());
		InputStreamReader reader = new InputStreamReader(read);

		SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
				.buildSqlMapClient(reader);
		Iterator it = sqlMap.delegate.getMappedStatementNames();
		List msList = new ArrayList();
		while (it.hasNext()) {
			String msName = (String) it.next();
			msList.add(sqlMap.getMappedStatement(msName));
		}

		long period = System.currentTimeMillis() - startTime;
		String logStr = "----init Add Dao[" + id + "] cost ["
				+ period + "]";
		System.out.println(logStr);
		if (logger.isInfoEnabled()) {
			logger.info(logStr);
		}
		return msList;
	}

	/**
	 * 组合成一个xml
	 * 
	 * @param sqlmapPath
	 * @return
	 */
	protected StringBuffer composeConfigXml(String sqlmapPath) {
		List resources = new ArrayList();
		resources.add(sqlmapPath);

		return composeConfigXml(resources);
	}

	/**
	 * 组合成一个xml
	 * 
	 * @param sqlmapPaths
	 *            List
	 * @return
	 */
	protected StringBuffer composeConfigXml(List sqlmapPaths) {
		StringBuffer xmlBuffer = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlBuffer
				.append("<!DOCTYPE sqlMapConfig PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\" \"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">");
		xmlBuffer.append("<sqlMapConfig>");
		xmlBuffer.append("<properties resource=\"project.properties\" />");
		// With statement namespaces on, names come back as namespace.statement, matching the ids
		// callers pass in.
		xmlBuffer.append("<settings useStatementNamespaces=\"true\" />");

		Iterator it = sqlmapPaths.iterator();
		while (it.hasNext()) {
			String loadPath = (String) it.next();
			xmlBuffer.append(composeResource(loadPath));
		}
		xmlBuffer.append("</sqlMapConfig>");
		return xmlBuffer;
	}

	/**
	 * 对单个资源进行组装成<sqlMap resource="*.xml"/>
	 * 
	 * @param loadPath
	 * @return
	 */
	protected String composeResource(String loadPath) {
		return "<sqlMap resource=\"" + loadPath + "\"/>";
	}

}
