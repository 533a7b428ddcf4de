/*
 * Holds the SMTP connection settings used to send mail, as plain properties with no validation.
 */
package com.renrirex.iplat4j.msg.email.bean;

import com.renrirex.iplat4j.core.BaseObject;

/**
 * smtp服务器配置属性。
 * 
 */
public class EmailSmtpServerBean extends BaseObject {

	/**
	 * smtp服务器地址
	 */
	private String smtpHost;

	/**
	 * smtp服务器端口，默认25
	 */
	private int smtpPort = 25;

	/**
	 * 登录用户
	 */
	private String smtpUser;

	/**
	 * 登录密码
	 */
	private String smtpPassword;

	/**
	 * 发件人邮箱
	 */
	private String smtpAccount;

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	/**
	 * Returns 25 unless setSmtpPort has been called; any int is accepted, including 0 or values
	 * above 65535.
	 */
	public int getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getSmtpUser() {
		return smtpUser;
	}

	public void setSmtpUser(String smtpUser) {
		this.smtpUser = smtpUser;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	/**
	 * The password is kept and returned exactly as set, as a plain String.
	 */
	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public String getSmtpAccount() {
		return smtpAccount;
	}

	public void setSmtpAccount(String smtpAccount) {
		this.smtpAccount = smtpAccount;
	}
}
