package com.renrirex.iplat4j.msg.email;

import com.renrirex.iplat4j.msg.email.bean.EmailSmtpServerBean;

/**
 * 邮件服务器配置接口类。
 * 
 */
public interface EmailSmtpServerConfig {

	/**
	 * @return 获取默认smtp服务器
	 */
	public EmailSmtpServerBean getDefaultSmtpServerBean();

	/**
	 * @param smtpServerName 通过smtp服务器别名获取其最终配置信息
	 * @return smtp服务器对象
	 */
	public EmailSmtpServerBean getSmtpServerBean(String smtpServerName);

}
