/*
 * Compares the schemas of two Oracle databases and returns the comparison text inside an HTML
 * page. Each side's JDBC URL, username and password come from the request, and the driver class is
 * fixed to Oracle for both. Both connections are checked before any comparison runs. A separate
 * method tests one connection and reports the outcome as a boolean and as a message.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbUtil.CompareDBManager;

/**
 * 数据库结构对比
 */
public class ServiceEU13 extends ServiceEPBase {
	
	/**
	 * The left connection is checked before the right, so when both are unreachable the message
	 * names only the left database. On any failure the incoming info is returned with only its
	 * message changed.
	 */
	public EiInfo compareDB(EiInfo info) {
		//get parameters	
		String leftJdbcDriver="oracle.jdbc.driver.OracleDriver";
		String leftJdbcUrl=info.getString("leftJdbcUrl");
		String leftUsername=info.getString("leftUsername");
		String leftPassword=info.getString("leftPassword");
		String rightJdbcDriver="oracle.jdbc.driver.OracleDriver";
		String rightJdbcUrl=info.getString("rightJdbcUrl");
		String rightUsername=info.getString("rightUsername");
		String rightPassword=info.getString("rightPassword");
		
		//初始化数据库管理类
		CompareDBManager dbMgr = new CompareDBManager(leftJdbcDriver, leftJdbcUrl, leftUsername, leftPassword, rightJdbcDriver, rightJdbcUrl, rightUsername, rightPassword);
		
		//判断是否能连接上左数据库
		try {
			// The boolean result is ignored here. Only a thrown exception stops the comparison.
			CompareDBManager.isConnectDB(leftJdbcDriver, leftJdbcUrl, leftUsername, leftPassword);
		} catch (Exception e1) {
			info.setMsg("不能连接左数据库！  "+e1.getMessage());
			return info;
		}
		
		//判断是否能连接上右数据库
		try {
			CompareDBManager.isConnectDB(rightJdbcDriver, rightJdbcUrl, rightUsername, rightPassword);
		} catch (Exception e1) {
			info.setMsg("不能连接右数据库！  "+e1.getMessage());
			return info;
		}
		
		//比较数据库
		String strFile = dbMgr.compareDB(leftUsername,rightUsername).toString();
		
		// The response is a fresh EiInfo, so none of the request's parameters, passwords included,
		// are echoed back.
		EiInfo outInfo = new EiInfo();
        StringBuffer strb = new StringBuffer();  
        strb.append("<HTML>");
        strb.append("<HEAD><TITLE>Demo</TITLE><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></HEAD>");  
        strb.append("<BODY>");  
        strb.append("<H3>数据库比较结果：</H3>");  
        strb.append("<form action=\"\" method=\"get\">");  
        strb.append("<textarea name=\"file\" cols=\"80\" rows=\"34\">");  
        // The result sits in a textarea so its line breaks show as they were written.
        strb.append(strFile);  
        strb.append("</textarea>"); 
        strb.append("</form>");  
        strb.append("</BODY>");  
        strb.append("</HTML>");  
        // The page is stored under "SQL", with a download file name and the render target "EU12".
        // The empty message clears any status text.
        outInfo.set("SQL", strb.toString());
        outInfo.set("OUTPUT_FILE_NAME", "dbDifferenceFile.htm");
        outInfo.set(EiConstant.renderStr, "EU12");
        outInfo.setMsg("");
        
		return outInfo;
	}
	
	/**
	 * Unlike compareDB, the driver class here comes from the request. Every exception is caught,
	 * so the method always returns the same info with "isConnect" set and a matching message.
	 */
	public EiInfo testDBStatus(EiInfo info) {
		boolean isConnect=false;
		
		//get parameters	
		String jdbcDriver=info.getString("jdbcDriver");
		String jdbcUrl=info.getString("jdbcUrl");
		String username=info.getString("username");
		String password=info.getString("password");
		String exceptionMsg="";
		
		//判断是否能连接上数据库
		try {
			isConnect = CompareDBManager.isConnectDB(jdbcDriver, jdbcUrl, username, password);
		} catch (Exception e1) {
			e1.printStackTrace();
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
