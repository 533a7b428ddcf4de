/*
 * Tests a JDBC connection described by request fields and, in compareDB, runs a comparison against
 * that database and writes the result to a timestamped text file for download. Both methods turn
 * the driver class name into a database type by substring match, try a connection through
 * CompareDBManager, and on failure return the incoming EiInfo with status -1 and the exception
 * message.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.eu.dbUtil.CompareDBManager;
import com.renrirex.iplat4j.eu.dbUtil.TTACompareDBManager;

public class ServiceEU15 extends ServiceBase {
	/**
	 * 两库比对
	 */
	public EiInfo compareDB(EiInfo info) {

		String projectEname = info.getString("projectEname");
		String rightJdbcDriver = info.getString("rightJdbcDriver");
		String rightJdbcUrl = info.getString("rightJdbcUrl");
		String rightUsername = info.getString("rightUsername");
		String rightPsword = info.getString("rightPassword");
		// Stays empty when the driver name contains none of oracle, mysql or db2, and the empty
		// type is still passed on.
		String dbType="";
		if(rightJdbcDriver.contains("oracle")){
			dbType="ORACLE";
		}else if(rightJdbcDriver.contains("mysql")){
			dbType="MYSQL";
		}else if(rightJdbcDriver.contains("db2")){
			dbType="DB2";
		}
		TTACompareDBManager dbMgr = new TTACompareDBManager(projectEname,dbType,
				rightJdbcUrl, rightUsername, rightPsword);
		
		try{
		// Checked before comparing, so an unreachable database returns early and no file is
		// written.
		CompareDBManager.isConnectDB(dbType, rightJdbcUrl, rightUsername, rightPsword);
		}catch(Exception e){
			info.setStatus(-1);
			info.setMsg("不能连接右数据库！  "+e.getMessage());
			return info;				
		}
		
		
		
		String strFile = dbMgr.compareDB(rightUsername).toString();
		// Built from the current date-time string, so each run writes a new file.
		String fileName = "EU15_"+DateUtils.curDateTimeStr14() + ".txt";
		// Plain concatenation, so the configured directory must end with a path separator.
		String filePath = PlatApplicationContext.getProperty("infogen.dir")
				+ fileName;
		TransformUtils.toTxtFile(strFile, filePath);
		
		
		// A fresh EiInfo, so request fields are not echoed back.
		EiInfo outInfo = new EiInfo();
		outInfo.set("filePath", filePath);
		outInfo.set("downLoadFileName", fileName);
		return outInfo;
	}


	/**
	 * 数据库连接测试
	 */
	public EiInfo testDBStatus(EiInfo info) {
		System.out.println("数据库连接测试");

		String jdbcDriver = info.getString("jdbcDriver");
		String jdbcUrl = info.getString("jdbcUrl");
		String username = info.getString("username");
		String psword = info.getString("password");
		
		System.out.println("----------------------------------------");
		System.out.println(jdbcDriver);
		
		// The driver variable is reused to hold the type; an unmatched driver is passed on as its
		// raw class name.
		if(jdbcDriver.contains("oracle")){
			jdbcDriver="ORACLE";
		}else if(jdbcDriver.contains("mysql")){
			jdbcDriver="MYSQL";
		}else if(jdbcDriver.contains("db2")){
			jdbcDriver="DB2";
		}
        try{
		CompareDBManager.isConnectDB(jdbcDriver, jdbcUrl, username, psword);
        }catch(Exception e){
			info.setStatus(-1);
			info.setMsg("不能连接右数据库！  "+e.getMessage());
			return info;				
		}
		
		// Success reuses the incoming EiInfo and leaves its status as received.
		info.setMsg("数据库连接成功！");
		return info;

	}

}
