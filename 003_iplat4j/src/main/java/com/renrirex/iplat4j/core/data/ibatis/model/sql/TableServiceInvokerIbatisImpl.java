/*
 * Carries out the table operations of TableServiceInvoker against a Dao, naming each iBatis
 * statement as the table name plus a fixed suffix such as ".query", ".delete", ".insert" or
 * ".update". Before a Dao call that uses a statement, the method passes that name to initLoadSql,
 * which registers the statement's map file in the dao's SQL map client if it is not there yet.
 * Requests and replies travel in EiInfo: list, view, edit and save add rows, blocks or a message
 * to the EiInfo they receive and return it, while delete answers with a new EiInfo. The dao must
 * be set before any of these calls.
 */
package com.renrirex.iplat4j.core.data.ibatis.model.sql;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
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

/**
 * 表服务实现类
 */
public class TableServiceInvokerIbatisImpl implements TableServiceInvoker {
	
	private static final Logger logger = LoggerFactory.getLogger(TableServiceInvokerIbatisImpl.class);
	
	/**
	 * 数据层Dao 
	 */
	private Dao dao;
	
	/**
	 * Suffix of the read statement: table "tab01" gives "tab01.query".
	 */
	private final static String QUERY_STR = ".query";

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * 列表方法查询
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	@SuppressWarnings("unchecked")
	public EiInfo list(String tableName, EiInfo inInfo){
		if(logger.isDebugEnabled()) {
			logger.debug("list(EiInfo) - start");
		}
		initLoadSql(tableName + QUERY_STR);
		String methodName = inInfo.getString("methodName");
		// Reads the block names from methodName: with methodName "result", the filter is row 0 of
		// block "result.filter" and paging comes from "result:offset" and "result:limit".
		Map filter = inInfo.getRow(methodName+".filter",0);
		int offset = inInfo.getInt(methodName+":offset");
		int limit = inInfo.getInt(methodName+":limit");
		// A limit of 0 means none was given and falls back to EiConstant.defaultLimit.
		if(limit ==0){
			limit = EiConstant.defaultLimit;
		}
		List list = getDao().query(tableName + QUERY_STR, filter, offset, limit);
		// The fetched rows go back in the block named methodName of the same EiInfo.
		inInfo.addRows(methodName,list);
		inInfo.setMsg("success");
		return inInfo;
	}

	public EiInfo view(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("retrieve(String, EiInfo) - start");
		}
		String keyName = eiInfo.getString("keyName");
		String keyValue = eiInfo.getString("keyValue");
		initLoadSql(tableName + QUERY_STR);
		Map paramMap = new HashMap(1);
		paramMap.put(keyName, keyValue);
		// The single row loaded by keyName and keyValue becomes the only row of a new "view" block
		// on the input EiInfo.
		Map row = (Map) getDao().load(tableName + QUERY_STR, keyName, keyValue);
		EiBlock eiBlock = new EiBlock("view");
		eiBlock.addRow(row);
		eiInfo.addBlock(eiBlock);
		if(logger.isDebugEnabled()) {
			logger.debug("retrieve(String, EiInfo) - end");
		}
		return eiInfo;
	}

	public EiInfo add(String tableName, EiInfo eiInfo) {
		return eiInfo;
	}
	
	public EiInfo edit(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("retrieve(String, EiInfo) - start");
		}
		String keyName = eiInfo.getString("keyName");
		String keyValue = eiInfo.getString("keyValue");
		initLoadSql(tableName + QUERY_STR);
		Map paramMap = new HashMap(1);
		paramMap.put(keyName, keyValue);
		// Same lookup as view, but the row goes into a block named "edit".
		Map row = (Map) getDao().load(tableName + QUERY_STR, keyName, keyValue);
		EiBlock eiBlock = new EiBlock("edit");
		eiBlock.addRow(row);
		eiInfo.addBlock(eiBlock);
		if(logger.isDebugEnabled()) {
			logger.debug("retrieve(String, EiInfo) - end");
		}
		return eiInfo;
	}

	public EiInfo delete(String tableName, EiInfo inInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("delete(String, EiInfo) - start");
		}
		Dao dataDao=getDao();
		initLoadSql(tableName + ".delete");

		String key = inInfo.getString("keyName");
		String value = inInfo.getString("keyValue");
		// Each element of the list LangUtils.getMultiPkList builds from keyName and keyValue is
		// deleted with its own Dao call, in list order.
		List pkslist = LangUtils.getMultiPkList(key, value);
		for(int i=0; i<pkslist.size(); i++){
			dataDao.delete(tableName + ".delete", pkslist.get(i));
		}
		// The reply is a new EiInfo carrying only the success message, not the request.
		EiInfo returnEiInfo = new EiInfo("");
		returnEiInfo.setMsg(I18nMessages.getText("msg.delete.success"));
		
		if(logger.isDebugEnabled()) {
			logger.debug("delete(String, EiInfo) - end");
		}
		return returnEiInfo;
	}

	public EiInfo execute(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("execute(String, EiInfo) - start");
		}
		return null;
	}
	 
	public EiInfo viewDesc(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("retrieveDesc(String, EiInfo) - start");
		}
		return null;
	}
	
	/**
	 * Same loading as TableServiceIbatisImpl.initLoadSql except the 't' branch: "tab01.query"
	 * gives "com/renrirex/iplat4j/common/ab/sql/tab01.xml".
	 */
	public void initLoadSql(String sqlName){
		SqlMapDao sqlMapDao  = (SqlMapDao) this.dao;
		SqlMapClientImpl daoSqlMapClient = (SqlMapClientImpl) sqlMapDao.getSqlMapClientTemplate().getSqlMapClient();
		SqlMapExecutorDelegate dd = daoSqlMapClient.delegate;
		MappedStatement sqlStatement = null;
		try {
			// Any exception from the lookup leaves sqlStatement null, so the statement is treated
			// as not yet loaded.
			sqlStatement = dd.getMappedStatement(sqlName);
		} catch (Exception e) {
			
		}
			
			if(sqlStatement != null){
				return ;
			}

		String[] splitSqlName = sqlName.split("\\.");
		
		String xmlName = "";
		// charAt(0) throws on an empty first part; the 't' branch needs at least 3 characters and
		// the other branch at least 4, or substring throws StringIndexOutOfBoundsException.
		if(splitSqlName[0].charAt(0) == 't'){
			String subSystemName = splitSqlName[0].substring(1, 3).toLowerCase();
			xmlName =  "com/renrirex/iplat4j/common/"+subSystemName+"/sql/"+splitSqlName[0].toLowerCase()+".xml";
		}else{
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
		
		 String strXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	     strXml += "<!DOCTYPE sqlMapConfig PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\" \"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">\n";
	     strXml += "<sqlMapConfig>\n";
	     strXml += "  <settings useStatementNamespaces=\"true\" />";
	     strXml += "  <sqlMap resource=\""+xmlName+"\"/>\n";
	     strXml += "</sqlMapConfig>\n";
	     ByteArrayInputStream byteInput = new ByteArrayInputStream(strXml.getBytes());
	     InputStreamReader reader = new InputStreamReader(byteInput);
	     
	     logger.info(reader.toString());
	     
	     // Parses the map into a temporary client, then copies every one of its statements into
	     // the dao's delegate, so sibling statements from the same file are found on later calls.
	     SqlMapClient newSqlMapClient = SqlMapClientBuilder.buildSqlMapClient(reader);
		 SqlMapClientImpl newSqlMapClientImpl = (SqlMapClientImpl) newSqlMapClient;

		 
		 Iterator addStatements = newSqlMapClientImpl.delegate.getMappedStatementNames();
		 while(addStatements.hasNext()){
			 String nameNow = (String)addStatements.next();
			 dd.addMappedStatement(newSqlMapClientImpl.getMappedStatement(nameNow));
		 }
	}
	 
	/**
	 * Inserts each row of the "add" block, then updates each row of the "edit" block, skipping a
	 * block that is absent; two add rows and one edit row give two inserts followed by one update.
	 */
	public EiInfo save(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("save(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
		}
		Dao dataDao=getDao();
		EiBlock block = eiInfo.getBlock("add");
		if(block!=null){
			List list = block.getRows();
			for(int i=0; i<list.size(); i++){
				Map map = (Map) list.get(i);
				// Called per row, but after the first row the statement is registered and
				// initLoadSql returns early.
				initLoadSql(tableName + ".insert");
				dataDao.insert(tableName + ".insert", map);
			}
		}

		block = eiInfo.getBlock("edit");
		if(block!=null){
			List list = block.getRows();
			for(int i=0; i<list.size(); i++){
				Map map = (Map) list.get(i);
				initLoadSql(tableName + ".update");
				dataDao.update(tableName + ".update", map);
			}
		}
		// The success message is set even when neither block is present.
		eiInfo.setMsg(I18nMessages.getText("msg.save.success"));
		if(logger.isDebugEnabled()) {
			logger.debug("save(String, EiInfo) - end");
		}
		return eiInfo;
	}
}
