/*
 * Extends the namespace loader with per-database SQL files and a fallback preload list. After
 * init() reads the database type, each lookup tries <namespace>.<dbType>.xml and the plain
 * <namespace>.xml on the classpath, merging statements from both. If neither exists, the
 * configured preload resources are parsed together and checked for the id. Ids with the
 * __QueryForm. or __FormMgr. prefix skip the files and go to their form services.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.ed.md.service.ServiceEDMDC1;
import com.renrirex.iplat4j.ed.md.service.ServiceEDMDC2;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MappedStatementStrategyWithPreLoadImpl extends MappedStatementStrategyImpl {

	private final static Logger logger = Logger
			.getLogger(MappedStatementStrategyWithPreLoadImpl.class);

	/**
	 * 预加载的xml文件，相对于classpath的路径
	 */
	private List preLoadResources;
	
	/**
	 * 是否启用自动检测配置文件，如果为true的话，在路径后面自动加入如后缀db2, oracle，实现sql自动发现。
	 * <p> 这要求不同数据库的数据存放在不同的sql文件中
	 */
	private boolean autoDetect = false;

	/**
	 * 数据库类型简称，如db2, oracle，当启用autoDetect时有效
	 */
	private String dbType;
	
	
	/**
	 * Should run before lookups, since dbType appears in every per-database file name. A null
	 * abbreviation defaults to db2. If detection throws, the trace is printed and dbType keeps its
	 * previous value; the connection is closed either way.
	 */
	public void init() {
		//检测数据库
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		Connection conn = dao.getDbConnection();
		try {
			String dbType = SqlDaoUtil.getDbTypeAbbr(conn);
			this.dbType = dbType == null ? "db2" : dbType;
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(conn != null) {
				dao.closeDbConnection(conn);
			}
		}
	}
	/**
	 * 是否启用自动检测不同数据库的sql配置文件，如*.xml和*.${dbType}.xml的加载，
	 * 只有${dbType}.xml中有效
	 * @param autoDetect
	 */
	public void setAutoDetect(boolean autoDetect) {
		this.autoDetect = autoDetect;
	}
	
	public void setPreLoaded(boolean preLoaded) {
	}


	public void setPreLoadResources(List preLoadResources) {
		this.preLoadResources = preLoadResources;
	}


	@Override
	public List findMappedStatements(String id) {
		
		if(id.startsWith("__QueryForm.")) {
			return ServiceEDMDC1.getQueryFormStatements(id);
		}else if(id.startsWith("__FormMgr.")) {
			return ServiceEDMDC2.getStatements(id);
		}
		
		List ret = getMappedStatementsByNamespace(id);
		
		return ret;
	}


	/**
	 * Uses the parent's path rule, computed twice: for namespace abCD with dbType oracle the
	 * candidates end in ab/cd/sql/abCD.oracle.xml and ab/cd/sql/abCD.xml.
	 */
	public List getMappedStatementsByNamespace(String id) {
		
		
		long startTime = System.currentTimeMillis();
		String[] splits = id.split("\\.");
		String namespace = splits[0];
		
		String sqlmapPath = "";
		String dbSqlMapPath = "";
		String moduleName = "";
		String projectName = "";
		
		if (namespace.charAt(0) == 't') {
			// 通用
			moduleName = namespace.substring(1, 3).toLowerCase();
			sqlmapPath = "common/" + moduleName + "/sql/" + namespace + ".xml";
			dbSqlMapPath = "common/" + moduleName + "/sql/" + namespace +"." + dbType +".xml";
		} else {
			moduleName = namespace.substring(0, 2).toLowerCase();
			// 是否有二级目录，
			String subModuleName = namespace.substring(2,4);
			if(Character.isUpperCase(subModuleName.charAt(0)) && Character.isUpperCase(subModuleName.charAt(1))) {
				sqlmapPath = moduleName + "/" + subModuleName.toLowerCase() + "/sql/" + namespace + ".xml";
				dbSqlMapPath = moduleName + "/" + subModuleName.toLowerCase() + "/sql/" + namespace +"." + dbType +".xml";
			} else {
				sqlmapPath = moduleName + "/sql/" + namespace + ".xml";
				dbSqlMapPath = moduleName + "/sql/" + namespace +"." + dbType +".xml";
			}
		}
		projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
		sqlmapPath = "com/renrirex/" + projectName + "/" + sqlmapPath;
		dbSqlMapPath = "com/renrirex/" + projectName + "/" + dbSqlMapPath;

		List msList = new ArrayList();
		
		boolean found = false;
		// The database-specific file loads first and the generic one second, so when both exist
		// the list holds both sets, with the specific statements ahead of the generic ones.
		if(Thread.currentThread().getContextClassLoader().getResource(dbSqlMapPath) != null) {
			msList.addAll(getMappedStatementsByFilePath(dbSqlMapPath));
			System.out.println("----SqlMap ["+ dbSqlMapPath +"] found and loaded");
			found = true;
		}
		if (Thread.currentThread().getContextClassLoader().getResource(sqlmapPath) != null) {
			msList.addAll(getMappedStatementsByFilePath(sqlmapPath));
			found = true;
		}
		// Preloading runs only when neither namespace file was found. Every statement it parses is
		// added to msList even when the id is not among them.
		if(!found) {
			found = preLoadIfNecessary(id, msList);
		}

		if(!found) {
			System.out.println("----SqlMap Statement ["+ id +"] not found!");
		}
		
		long period = System.currentTimeMillis() - startTime;
		String logStr = "----load [" + namespace + "]'s mappedstatements cost ["
				+ period + "]";
		if (logger.isInfoEnabled()) {
			logger.info(logStr);
		}
		return msList;
	}


	/**
	 * Parses a single resource path; serves both the generic and the database-specific file.
	 */
	private List getMappedStatementsByFilePath(String dbSqlMapPath) {
		List msList = new ArrayList();
		StringBuffer xmlBuffer = composeConfigXml(dbSqlMapPath);
		
		ByteArrayInputStream read = new ByteArrayInputStream(xmlBuffer
				.toString().getBytes());
		InputStreamReader reader = new InputStreamReader(read);

		SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
				.buildSqlMapClient(reader);
		Iterator it = sqlMap.delegate.getMappedStatementNames();
		while (it.hasNext()) {
			String msName = (String) it.next();
			msList.add(sqlMap.getMappedStatement(msName));
		}
		return msList;
	}


	/**
	 * Takes this object's lock so only one preload parse runs at a time per strategy. With
	 * autoDetect on and dbType known, each preload entry is replaced by its database variant when
	 * that variant exists.
	 */
	private boolean preLoadIfNecessary(String id, List msList) {
		boolean in;
		/**
		 * 没有找到指定的resource进行预加载
		 */
		synchronized(this) {
			
			in = false;
			
			if(autoDetect && dbType != null) {
				List preLoadDbResources = composePreLoadDbResources();
				in = preLoadAndCheck(id, preLoadDbResources, msList);
			}else{
				in = preLoadAndCheck(id, preLoadResources, msList);
			}
		}
		return in;
	}

	/**
	 * 根据preLoadResources生成dbtype模式下的重新数据库的配置文件
	 * @return
	 */
	private List composePreLoadDbResources() {
		// Each .xml entry loses its last three characters and gains dbType plus .xml, so with db2
		// sql/a.xml becomes sql/a.db2.xml. A missing variant falls back to the original path, and
		// entries not ending in .xml are dropped.
		List preLoadDbResources = new ArrayList();
		for(Iterator iter=preLoadResources.iterator(); iter.hasNext();) {
			String loadPath = (String)iter.next();
			
			if(!loadPath.endsWith(".xml")) {
				//仅对.xml文件进行支持
				continue;
			}
			
			String p = loadPath.substring(0, loadPath.length() - 3) + dbType + ".xml";
			System.out.println("----try load["+ p +"]");
			if(Thread.currentThread().getContextClassLoader().getResource(p) != null) {
				System.out.println("----config exists["+ p +"]");
				preLoadDbResources.add(p);
			}else{
				preLoadDbResources.add(loadPath);
				System.out.println("----config <NOT> exist["+ p +"]");
				System.out.println("------load["+ loadPath +"] instead");
			}
		}
		return preLoadDbResources;
	}


	/**
	 * Builds one client from all resources and appends every statement to msList. Returns true
	 * only when some name equals id exactly, which relies on the names being namespace-qualified.
	 */
	private boolean preLoadAndCheck(String id, List resources, List msList) {
		StringBuffer xmlBuffer = composeConfigXml(resources);
		ByteArrayInputStream read = new ByteArrayInputStream(xmlBuffer
				.toString().getBytes());
		InputStreamReader reader = new InputStreamReader(read);

		SqlMapClientImpl sqlMap = (SqlMapClientImpl) SqlMapClientBuilder
				.buildSqlMapClient(reader);
		Iterator it = sqlMap.delegate.getMappedStatementNames();
		
		boolean in = false;
		while (it.hasNext()) {
			String msName = (String) it.next();
			if(msName.equals(id)){
				in = true;
			}
			msList.add(sqlMap.getMappedStatement(msName));
		}
		return in;
	}

}
