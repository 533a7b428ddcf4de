/*
 * Reads JDBC settings once from the classpath resource update.properties and opens a new
 * connection from them on every getConnection() call. A failure while loading the file is only
 * printed, so the fields stay null and later connection attempts fail.
 */
package com.renrirex.epass2.update;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * jdbc连接
 * 
 */
public class JDBCProvider implements ConnectionProvider
{
	/**
	 * 构造器
	 */
	public JDBCProvider()
	{
		InputStream in = this.getClass().getResourceAsStream("/update.properties");
		// A missing resource stops construction at once, unlike a read error below, which is only
		// printed.
		if (in == null)
			throw new RuntimeException("update.properties not found!");
		
		Properties p = new Properties();
		
		try
		{
			p.load(in);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		this.myJdbcDriver = p.getProperty("driverClassName");
		this.myJdbcUri = p.getProperty("url");
		this.myJdbcUsername = p.getProperty("username");
		this.myJdbcPassword = p.getProperty("password");
		this.myEncoding = p.getProperty("encoding");
	}
	
	/**
	 * jdbc驱动
	 */
	private String myJdbcDriver;
	
	/**
	 * jdbc用地址
	 */
	private String myJdbcUri;
	
	/**
	 * 用户名
	 */
	private String myJdbcUsername;
	
	/**
	 * 密码
	 */
	private String myJdbcPassword;

	/**
	 * 编码风格
	 */
	private String myEncoding;
	
	public Connection getConnection()
	{
		Connection con = null;
				
		try
		{
			// A null or unknown driver class name throws here, and the method then returns null.
			Class.forName(this.myJdbcDriver);
			Properties p = new Properties();			
			// Properties rejects null values, so a missing encoding entry throws here and the
			// method returns null. User and password, by contrast, are simply left out when
			// absent.
			p.put("characterEncoding", this.myEncoding);			
			p.put("useUnicode", "true");
			
			if (this.myJdbcUsername != null)
				p.put("user", this.myJdbcUsername);				
			
			if (this.myJdbcPassword != null)
				p.put("password", this.myJdbcPassword);
			
			con = DriverManager.getConnection(this.myJdbcUri, p);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// This is null whenever any step fails, so callers must check it before use.
		return con;
	}
}
