/*
 * Keeps one JDBC connection and one statement in static fields shared by every caller. Calls must
 * therefore go getConnection, then getStatement, then any number of execute calls, then close.
 * Each later step checks the state the earlier one left and throws if it is missing.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.FrameworkInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtil {
	private static Connection connection = null;
	private static Statement statement = null;
	
	/**
	 * Loads the driver class by name, instantiates it and registers it with DriverManager. The new
	 * connection is stored in the static field, replacing any earlier one. Each failure is
	 * rethrown as a plain Exception with the cause's message appended.
	 */
	public static Connection getConnection(String driverClassName,String url,String userName,String password)throws Exception{
		try {
			Driver driver = (Driver)Class.forName(driverClassName).newInstance();
			DriverManager.registerDriver(driver);
			
			connection = DriverManager.getConnection(url, userName, password);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new Exception("\u53d6\u5f97\u6570\u636e\u5e93\u94fe\u63a5\u51fa\u9519\uff1a\u9a71\u52a8\u7a0b\u5e8f\u914d\u7f6e\u9519\u8bef!" + e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new Exception("\u53d6\u5f97\u6570\u636e\u5e93\u94fe\u63a5\u51fa\u9519\uff1a\u9a71\u52a8\u7a0b\u5e8f\u914d\u7f6e\u9519\u8bef!" + e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new Exception("\u53d6\u5f97\u6570\u636e\u5e93\u94fe\u63a5\u51fa\u9519\uff1a\u9a71\u52a8\u7a0b\u5e8f\u4e0d\u5b58\u5728!" + e.getMessage());
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("\u53d6\u5f97\u6570\u636e\u5e93\u94fe\u63a5\u51fa\u9519\uff1a" + e.getMessage());
		}
		return connection;
	}
	
	public static Statement getStatement()throws Exception{
		if (connection == null)
			throw new Exception("\u6570\u636e\u5e93Connetion\u672a\u5efa\u7acb,\u8bf7\u5148\u5efa\u7acb\u6570\u636e\u5e93\u94fe\u63a5!");
		// A new statement is created on every call and replaces the stored one.
		statement = connection.createStatement();
		return statement;
	}
	
	public static void execute(String sql)throws Exception{
		if (connection == null)
			throw new Exception("\u6570\u636e\u5e93Connetion\u672a\u5efa\u7acb,\u8bf7\u5148\u5efa\u7acb\u6570\u636e\u5e93\u94fe\u63a5!");
		if (statement == null)
			throw new Exception("\u8bf7\u5148\u5efa\u7acbStatement!");
		statement.execute(sql);
	}
	
	/**
	 * Ends the transaction with rollback when isRollback is true, otherwise with commit, then
	 * closes the connection and the statement; SQL errors here are printed, not thrown.
	 */
	public static void close(boolean isRollback){
		try {
			if (isRollback){
				connection.rollback();
			}else{
				connection.commit();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 取得数据库的虚拟表名称
	 * @return
	 */
	public static String getVirtualTableName() {
        String virtualName = "";
        // The type name is matched case-insensitively by substring: one containing db2 gives
        // SYSIBM.SYSDUMMY1, and oracle or any other type gives dual.
        String dbTypeTmp = FrameworkInfo.getDBType();
      //返回表信息
        if (dbTypeTmp.toLowerCase().indexOf("oracle") != -1) {
            virtualName = "dual";
        } else if (dbTypeTmp.toLowerCase().indexOf("db2") != -1) {
            virtualName = "SYSIBM.SYSDUMMY1";
        }else{
        	virtualName = "dual";
        }
        return virtualName;
    }
	
}
