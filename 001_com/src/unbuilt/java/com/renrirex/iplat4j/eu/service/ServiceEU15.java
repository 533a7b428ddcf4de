/*
 * Compares one database, given by the "right" connection settings from the request, against a
 * project named by projectEname, and returns the result as an HTML page. Only that single
 * connection is checked before the comparison. testDBStatus turns a JDBC driver class name into a
 * short database label before testing the connection.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbUtil.CompareDBManager;
import com.renrirex.iplat4j.eu.dbUtil.TTACompareDBManager;

/**
 * 数据库结构对比
 */
public class ServiceEU15 extends ServiceEPBase {
	
	/**
	 * If the connection check fails, the incoming info is returned with only its message set.
	 */
	public EiInfo compareDB(EiInfo info) {
		//get parameters
		String projectEname=info.getString("projectEname");
		String rightJdbcDriver="oracle.jdbc.driver.OracleDriver";
		String rightJdbcUrl=info.getString("rightJdbcUrl");
		String rightUsername=info.getString("rightUsername");
		String rightPassword=info.getString("rightPassword");
		
		//初始化数据库管理类
		TTACompareDBManager dbMgr = new TTACompareDBManager(projectEname, rightJdbcDriver, rightJdbcUrl, rightUsername, rightPassword);
		
		//判断是否能连接上右数据库
		try {
			CompareDBManager.isConnectDB(rightJdbcDriver, rightJdbcUrl, rightUsername, rightPassword);
		} catch (Exception e1) {
			info.setMsg("不能连接右数据库！  "+e1.getMessage());
			return info;
		}
		
		//比较数据库
		String strFile = dbMgr.compareDB(rightUsername).toString();
		
		EiInfo outInfo = new EiInfo();
        StringBuffer strb = new StringBuffer();  
        strb.append("<HTML>");
        strb.append("<HEAD><TITLE>Demo</TITLE><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></HEAD>");  
        strb.append("<BODY>");  
        strb.append("<H3>数据库比较结果：</H3>");  
        strb.append("<form action=\"\" method=\"get\">");
        // readonly keeps the displayed result from being edited in the page.
        strb.append("<textarea name=\"file\" cols=\"80\" rows=\"34\" readonly>");  
        strb.append(strFile);  
        strb.append("</textarea>"); 
        strb.append("</form>");  
        strb.append("</BODY>");  
        strb.append("</HTML>");  
        outInfo.set("SQL", strb.toString());
        outInfo.set("OUTPUT_FILE_NAME", "DBCompareResult.htm");
        outInfo.set(EiConstant.renderStr, "EU12");
        outInfo.setMsg("");
        
		return outInfo;
	}
	
	/**
	 * jdbcDriver must be non-null, because contains is called on it. The substring checks are
	 * case-sensitive and run in the order oracle, mysql, db2, so "com.mysql.jdbc.Driver" becomes
	 * "MYSQL". A name matching none of them is passed on unchanged.
	 */
	public EiInfo testDBStatus(EiInfo info) {
		boolean isConnect=false;
		
		//get parameters	
		String jdbcDriver=info.getString("jdbcDriver");
		String jdbcUrl=info.getString("jdbcUrl");
		String username=info.getString("username");
		String password=info.getString("password");
		
		//change jdbcDriver
		if(jdbcDriver.contains("oracle"))
			jdbcDriver="ORACLE";
		else if(jdbcDriver.contains("mysql"))
			jdbcDriver="MYSQL";
		else if(jdbcDriver.contains("db2"))
			jdbcDriver="DB2";
		
		String exceptionMsg="";
		
		//判断是否能连接上数据库
		try {
			// Unlike ServiceEU13, no stack trace is printed here; only the exception message
			// reaches the response.
			isConnect = CompareDBManager.isConnectDB(jdbcDriver, jdbcUrl, username, password);
		} catch (Exception e1) {
			exceptionMsg=e1.getMessage();
			isConnect = false;
		}
		
		info.set("isConnect", isConnect);
		String respondStr="";
		
		if(isConnect)
			respondStr="连接数据库成功！";
		else
			respondStr="不能连接数据库！  "+exceptionMsg;
		
		info.setMsg(respondStr);
		return info;
	}
	
}
