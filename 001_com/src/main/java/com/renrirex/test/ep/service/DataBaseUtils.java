/*
 * Creates a MySQL database and loads SQL scripts into it over JDBC. getConnection opens each
 * connection from the URL, user name and password held in dataBaseConfig at the moment of the
 * call, so changing that config between calls redirects later work. main relies on this: it
 * creates the database through the mysql schema and then switches the URL before running scripts.
 * getSql reads a GBK script into a string, and executeSql splits it on semicolons and runs the
 * pieces over one connection.
 */
package com.renrirex.test.ep.service;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseUtils {
	private static Logger logger = LoggerFactory.getLogger(DataBaseUtils.class);
	// 数据库驱动类的类名
	public static final String SQL_DRIVER_CLASS_STR = "com.mysql.jdbc.Driver";
	// 数据库配置
	public static DataBaseConfig dataBaseConfig = DataBaseConfig.getInstance();

	/**
	 * 获取数据源连接
	 * 
	 * @return Connection
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getConnection() throws ClassNotFoundException, SQLException {
		// Loading the driver class by name registers it with DriverManager before the connection
		// is requested; a missing driver jar surfaces here as ClassNotFoundException.
		Class.forName(SQL_DRIVER_CLASS_STR);
		return DriverManager.getConnection(dataBaseConfig.getUrl(), dataBaseConfig.getUserName(),
				dataBaseConfig.getPassword());
	}

	/**
	 * 在给定连接上创建数据库（不存在时）
	 * @param conn
	 * @param dataBaseName
	 * @return
	 */
	public static boolean createDataBase(Connection conn, String dataBaseName) throws Exception {
		boolean result = false;
		// The IF NOT EXISTS clause and the utf8 default character set sit inside MySQL executable
		// comments, and backticks let the name be a reserved word or contain characters such as
		// '-'.
		StringBuilder sb = new StringBuilder("CREATE DATABASE /*!32312 IF NOT EXISTS*/`").append(dataBaseName)
				.append("` /*!40100 DEFAULT CHARACTER SET utf8 */;");
		Statement statement = null;
		try {
			statement = conn.createStatement();
			// execute returns true only when the statement yields a result set, so for CREATE
			// DATABASE it returns false even on success; a failure instead shows up as the thrown
			// Exception, after the SQLException is logged.
			result = statement.execute(sb.toString());
		} catch (SQLException e) {
			logger.error(e);
			throw new Exception("数据库创建失败");
		} finally {
			if (statement != null) {
				// Only the Statement is closed here; the caller owns conn and must close it.
				statement.close();
			}
		}
		return result;
	}

	/**
	 * 执行sql文件中的脚本操作，以 ‘;’ 分割，分别执行
	 * @param sql
	 */
	public static void executeSql(String sql) {
		Connection conn = null;
		try {
			conn = getConnection();
			Statement statement = conn.createStatement();
			// Splitting is on plain text, so every semicolon ends a piece; whitespace-only pieces,
			// such as the one after a trailing semicolon, are skipped.
			String[] sqls = sql.split(";");
			for (String perSql : sqls) {
				if (perSql.trim().length() > 0) {
					try {
						if (!perSql.startsWith("/*")) {
							statement.execute(perSql);
						}
					} catch (SQLException e) {
						// A failing statement is only logged, so the rest of the script still runs
						// on the same Statement.
						logger.error(e);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DataBaseUtils.closeConn(conn);
		}
	}

	/**
	 * Null-tolerant close used by the finally blocks; a close failure is printed and swallowed.
	 */
	public static void closeConn(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 创建数据库
	 * @param databaseName
	 * @return
	 */
	public static boolean createDataBase(String databaseName){
		// Stays false if anything throws, because every exception is caught and printed below.
		boolean result = false;
		Connection conn = null;
		// 建库
		try {
			conn = getConnection();
			result = createDataBase(conn, databaseName);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataBaseUtils.closeConn(conn);
		}
		return result;
	}
	

	/**
	 * 读取sql文件内容
	 * @param path
	 * @return
	 */
	public static String getSql(String path){
		// 获得脚本
		StringWriter sw = new StringWriter();
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(path);
			// The script is decoded as GBK whatever the platform default charset is.
			InputStreamReader reader = new InputStreamReader(fileInputStream, "gbk");
			char[] buff = new char[512];
			int readCount = 0;
			while ((readCount = reader.read(buff, 0, 512)) > 0) {
				// The whole stream is decoded as GBK by one reader, so a two-byte character split
				// across chunks is still decoded whole.
				sw.write(buff, 0, readCount);
			}
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fileInputStream != null){
				try {
					fileInputStream.close();
					sw.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		// A file that cannot be opened gives an empty string; closing a StringWriter has no
		// effect, so toString still works.
		return sw.toString();
	}

	public static void main(String[] args) throws IOException {
		DataBaseConfig config = DataBaseConfig.getInstance();
		config.setUrl("jdbc:mysql://127.0.0.1:3306/mysql?useUnicode=true&characterEncoding=utf-8&autoReconnect=true");
		config.setUserName("root");
		config.setPassword("<password>");
		
		createDataBase("mytestDatabase");

		String path = DataBaseUtils.class.getResource("/resources").getPath() + "/db/iplat4jall.sql";
		String sql = getSql(path);
		// Switched to the new database only after it exists, so executeSql's connections run
		// against it.
		config.setUrl("jdbc:mysql://127.0.0.1:3306/mytestdatabase?useUnicode=true&characterEncoding=utf-8&autoReconnect=true");
		config.setUserName("root");
		config.setPassword("<password>");
		executeSql(sql);
		//iplat4jall_data
		path = DataBaseUtils.class.getResource("/resources").getPath() + "/db/iplat4jall_data.sql";
		sql = getSql(path);
		executeSql(sql);
	}
}
