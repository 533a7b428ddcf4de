package com.renrirex.test.ep.service;

/**
 * The one set of connection settings that DataBaseUtils reads: JDBC url, user name and password.
 */
public class DataBaseConfig {

	/**
	 * The single shared instance: every field is null until set, and setters change what all
	 * readers see.
	 */
	private static final DataBaseConfig INSTANCE = new DataBaseConfig();

	private String url;
	private String userName;
	private String password;

	public static DataBaseConfig getInstance() {
		return INSTANCE;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
