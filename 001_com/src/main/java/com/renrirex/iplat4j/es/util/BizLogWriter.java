/*
 * Writes log rows and table/key record rows into two tables in the platform schema by building
 * INSERT statements as text and running them through the namedSqlDao bean. Every string value is
 * quoted after escape doubles its single quotes, and each row gets a fresh random UUID as its
 * first value. The shorter deleteLog overloads all pass through to the five-pair version.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.List;
import java.util.UUID;

public class BizLogWriter {

	// 转义单引号，避免拼接SQL时被截断或注入
	private static String escape(String value){
		// For example it's becomes it''s; null is passed through, and string concatenation then
		// writes it as the quoted text null.
		return value == null ? null : value.replace("'", "''");
	}

	public static void log(String logkey,String content){
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// Values go in table column order with no column list: id, key, content, then the current
		// time formatted by DateUtil.
		String sql = "INSERT INTO " + FrameworkInfo.getPlatSchema() + ".TES8506 VALUES(" +
				" '"+ UUID.randomUUID().toString() +"'," +
				" '"+ escape(logkey) +"'," +
				" '"+ escape(content) +"'," +
				" '"+ DateUtil.getCurDate("YYYY-MM-DD HH:MI:SS") +"'" +
				")";
		sqlDao.executeSql(sql);
	}

	public static void log(String logkey,List<String> content){
		// Each line becomes its own row with its own UUID and time; an empty list writes nothing.
		for(String line : content){
			log(logkey,line);
		}
	}

	public static void deleteLog(String tableName,
								 String keyField1,String keyValue1,
								 String keyField2,String keyValue2,
								 String keyField3,String keyValue3,
								 String keyField4,String keyValue4,
								 String keyField5,String keyValue5){
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// Row layout: id, table name, five field/value pairs, the database's current timestamp
		// formatted to the minute, and the current user's job id and display name joined by a
		// slash.
		String sql = "INSERT INTO " + FrameworkInfo.getPlatSchema() + ".TES8507 VALUES(" +
				" '"+ UUID.randomUUID().toString() +"'," +
				" '"+ escape(tableName) +"'," +
				" '"+ escape(keyField1) +"'," +
				" '"+ escape(keyValue1) +"',"+
				" '"+ escape(keyField2) +"'," +
				" '"+ escape(keyValue2) +"',"+
				" '"+ escape(keyField3) +"'," +
				" '"+ escape(keyValue3) +"',"+
				" '"+ escape(keyField4) +"'," +
				" '"+ escape(keyValue4) +"',"+
				" '"+ escape(keyField5) +"'," +
				" '"+ escape(keyValue5) +"',"+
				" TO_CHAR(CURRENT TIMESTAMP,'YYYYMMDDHH24MI')," +
				" '"+ escape(UserUtil.getJobId() +"/"+ UserUtil.getDisplayName()) +"'" +
				")";
		sqlDao.executeSql(sql);
	}

	public static void deleteLog(String tableName,
								 String keyField1,String keyValue1,
								 String keyField2,String keyValue2,
								 String keyField3,String keyValue3,
								 String keyField4,String keyValue4){
		// Unused pairs are filled with empty strings, so they are stored as '' rather than null.
		deleteLog(tableName,keyField1,keyValue1,keyField2,keyValue2,keyField3,keyValue3,keyField4,keyValue4,"","");
	}

	public static void deleteLog(String tableName,
								 String keyField1,String keyValue1,
								 String keyField2,String keyValue2,
								 String keyField3,String keyValue3){
		deleteLog(tableName,keyField1,keyValue1,keyField2,keyValue2,keyField3,keyValue3,"","","","");
	}

	public static void deleteLog(String tableName,
								 String keyField1,String keyValue1,
								 String keyField2,String keyValue2){
		deleteLog(tableName,keyField1,keyValue1,keyField2,keyValue2,"","","","","","");
	}

	public static void deleteLog(String tableName,
								 String keyField1,String keyValue1){
		deleteLog(tableName,keyField1,keyValue1,"","","","","","","","");
	}

}
