/*
 * Exposes one table's operations as a TableService by forwarding each EiInfo request to a
 * TableServiceInvoker together with the configured table name, and separately registers iBatis SQL
 * map statements on demand. The tableName, dao and tableServiceInvoker fields are filled through
 * setters and must be set before use: the forwarding methods need the invoker, and initLoadSql
 * needs the dao. initLoadSql derives a classpath XML path from the statement name, parses that map
 * into a temporary iBatis client and copies its mapped statements into the delegate of the dao's
 * own client, where later lookups through the same dao find them.
 */
package com.renrirex.iplat4j.core.data.ibatis.model.sql;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.data.model.sql.TableService;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * 表服务实现类
 */
public class TableServiceIbatisImpl implements TableService {
	private static final Logger logger = LoggerFactory
			.getLogger(TableServiceIbatisImpl.class);

	/**
	 * Passed as the first argument of every invoker call, so one instance serves exactly one
	 * table.
	 */
	private String tableName;
	
	/**
	 * Dao 
	 */
	private Dao dao;
	
	private TableServiceInvoker	tableServiceInvoker;
	
	/**
	 * Each operation method here returns whatever the invoker returns for this table; with no
	 * invoker set it throws NullPointerException.
	 */
	public EiInfo add(EiInfo eiInfo) {
		return this.tableServiceInvoker.add(this.tableName, eiInfo);
	}

	public EiInfo delete(EiInfo eiInfo) {
		return this.tableServiceInvoker.delete(this.tableName, eiInfo);
	}

	public EiInfo list(EiInfo eiInfo) {
		return this.tableServiceInvoker.list(this.tableName, eiInfo);
	}

	public EiInfo view(EiInfo eiInfo) {
		return this.tableServiceInvoker.view(this.tableName, eiInfo);
	}
	
	public EiInfo viewDesc(EiInfo eiInfo) {
		return this.tableServiceInvoker.viewDesc(this.tableName, eiInfo);
	}

	public EiInfo edit(EiInfo eiInfo) {
		return this.tableServiceInvoker.edit(this.tableName, eiInfo);
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}

	/**
	 * @param dao the dao to set
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * @param tableServiceInvoker the tableServiceInvoker to set
	 */
	public void setTableServiceInvoker(TableServiceInvoker tableServiceInvoker) {
		this.tableServiceInvoker = tableServiceInvoker;
	}
	
	public void initLoadSql(String sqlName){
		// Both casts throw ClassCastException unless the dao is a SqlMapDao backed by a
		// SqlMapClientImpl.
		SqlMapDao sqlMapDao  = (SqlMapDao) this.dao;
		SqlMapClientImpl daoSqlMapClient = (SqlMapClientImpl) sqlMapDao.getSqlMapClientTemplate().getSqlMapClient();
		SqlMapExecutorDelegate dd = daoSqlMapClient.delegate;
		MappedStatement sqlStatement = null;
		// Any exception from the lookup leaves sqlStatement null, so the name counts as not yet
		// loaded.
		try {
			sqlStatement = dd.getMappedStatement(sqlName);
		} catch (Exception e) {
			
		}
			
			// A statement already registered stops here, so only the first call per map file
			// parses XML.
			if(sqlStatement != null){
				return ;
			}
			
		char[] data = { '\\','.'};
    	String strSplit = new String(data);	 
		// The pattern is a regex for a literal dot: "tab01.query" splits into "tab01" and "query";
		// a name without a dot stays whole in the first element.
		String[] splitSqlName = sqlName.split(strSplit);
		
		String xmlName = "";
		// Example: "tab01.query" gives "com/renrirex/iplat4j/dao/ab/tab01.xml". The first part
		// must not be empty, and here must have at least 3 characters.
		if(splitSqlName[0].charAt(0) == 't'){
			String subSystemName = splitSqlName[0].substring(1, 3).toLowerCase();
			xmlName =  "com/renrirex/iplat4j/dao/"+subSystemName+"/"+splitSqlName[0].toLowerCase()+".xml";
		}else{
			// Needs at least 4 characters. "ABCD01" gives
			// "com/renrirex/iplat4j/ab/cd/sql/ABCD01.xml" and "ABcd01" gives
			// "com/renrirex/iplat4j/ab/sql/ABcd01.xml". Unlike the 't' branch, the file name keeps
			// its case.
			String subSystemName = splitSqlName[0].substring(0, 2).toLowerCase();
			String subSystemName2 = splitSqlName[0].substring(2, 4);
			char chr1 = subSystemName2.charAt(0);
			char chr2 = subSystemName2.charAt(1);
			if( Character.isUpperCase(chr1) && Character.isUpperCase(chr2) ){
				//第三、四位均为大写时，按二级子系统目录定位
				xmlName =  "com/renrirex/iplat4j/"+subSystemName+"/"+subSystemName2.toLowerCase()+"/sql/"+splitSqlName[0]+".xml";
			}else{
				xmlName =  "com/renrirex/iplat4j/"+subSystemName+"/sql/"+splitSqlName[0]+".xml";
			}
		}
		
		 // A minimal SqlMapConfig naming only the derived resource; useStatementNamespaces makes
		 // the copied statements keep the namespace the map declares.
		 String strXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	     strXml += "<!DOCTYPE sqlMapConfig PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\" \"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">\n";
	     strXml += "<sqlMapConfig>\n";
	     strXml += "  <settings useStatementNamespaces=\"true\" />";
	     strXml += "  <sqlMap resource=\""+xmlName+"\"/>\n";
	     strXml += "</sqlMapConfig>\n";
	     ByteArrayInputStream byteInput = new ByteArrayInputStream(strXml.getBytes());
	     InputStreamReader reader = new InputStreamReader(byteInput);
	     
	     logger.info(reader.toString());
	     
	     SqlMapClient newSqlMapClient = SqlMapClientBuilder.buildSqlMapClient(reader);
		 SqlMapClientImpl newSqlMapClientImpl = (SqlMapClientImpl) newSqlMapClient;

		 
		 // Every statement of the loaded map, not only sqlName, is added to the dao's delegate, so
		 // later names from the same file return early above.
		 Iterator addStatements = newSqlMapClientImpl.delegate.getMappedStatementNames();
		 while(addStatements.hasNext()){
			 String nameNow = (String)addStatements.next();
			 dd.addMappedStatement(newSqlMapClientImpl.getMappedStatement(nameNow));
		 }
	 
	}
	 
	public EiInfo execute(EiInfo eiInfo) {
		return this.tableServiceInvoker.execute(this.tableName, eiInfo);
	}
	 
	public EiInfo save(EiInfo eiInfo) {
		return this.tableServiceInvoker.save(this.tableName, eiInfo);
	}
}
