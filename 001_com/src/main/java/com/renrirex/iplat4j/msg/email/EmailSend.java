package com.renrirex.iplat4j.msg.email;

import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.msg.email.bean.EmailSmtpServerBean;

import java.util.List;

/**
 * 邮件发送接口类。
 * 
 */
public interface EmailSend {

	/**
	 * 向默认服务器发送一封电子邮件
	 * @param emailBean 发送邮件内容 
	 * @return 返回邮件ID
	 */
	public String sendEmail(EmailBean emailBean);

	/**
	 * 向默认服务器发送多封电子邮件
	 * @param emailBeans 发送邮件内容 集合
	 * @return 返回邮件ID 集合 List<String>
	 */
	public List sendEmails(List emailBeans);

	/**
	 * 向指定的具体服务器发送一封电子邮件
	 * @param emailSmtpServerBean
	 * @param emailBean
	 * @return 返回邮件ID
	 */
	public String sendEmail(EmailSmtpServerBean emailSmtpServerBean,
			EmailBean emailBean);

	/**
	 * 
	 * 同一服务器发送多封电子邮件
	 * @param emailSmtpServerBean
	 * @param emailBeans
	 * @return 返回邮件ID 集合 List<String>
	 */
	public List sendEmails(EmailSmtpServerBean emailSmtpServerBean,
			List emailBeans);

}
