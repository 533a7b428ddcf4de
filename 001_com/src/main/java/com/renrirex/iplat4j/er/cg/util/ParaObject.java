/*
 * Plain holder for the settings of a Cognos lookup: host address, port, admin namespace, user name
 * and password, URL prefix and search path. Each field is a string read and written only through
 * its own getter and setter, with no checks or defaults, so any field never set stays null.
 */
package com.renrirex.iplat4j.er.cg.util;

public class ParaObject {
	/**
	 * 封装查询条件的参数列表，获取指定文件夹的key值
	 */
	private String ip;
	/**
	 * The port is held as text, so no numeric parsing or range check happens here.
	 */
	private String port;
	private String admin_namespace;
	private String admin_userName;
	private String admin_pwd;
	private String url_prefix;
	/**
	 * The search path is stored exactly as given, with no trimming or validation.
	 */
	private String searchPath;
	
	public String getAdmin_namespace() {
		return admin_namespace;
	}
	public void setAdmin_namespace(String admin_namespace) {
		this.admin_namespace = admin_namespace;
	}
	public String getAdmin_pwd() {
		return admin_pwd;
	}
	public void setAdmin_pwd(String admin_pwd) {
		this.admin_pwd = admin_pwd;
	}
	public String getAdmin_userName() {
		return admin_userName;
	}
	public void setAdmin_userName(String admin_userName) {
		this.admin_userName = admin_userName;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSearchPath() {
		return searchPath;
	}
	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}
	public String getUrl_prefix() {
		return url_prefix;
	}
	public void setUrl_prefix(String url_prefix) {
		this.url_prefix = url_prefix;
	}
	
	
}
