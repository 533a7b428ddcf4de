/*
 * Looks up EmailSend implementations as beans in the Spring application context, either by a bean
 * name the caller passes or by a fixed default name.
 */
package com.renrirex.iplat4j.msg.email;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

/**
 * 邮件发送中心类。
 * 
 */
public class EmailSendCenter {

	private static String defaultEmailSendName = "iplat4j_emailSend_commons";

	/**
	 * 根据name获取emailSend
	 * @param emailName 指定获取emailSend类
	 * @return EmailSend
	 */
	public static EmailSend getInstance(String emailName) {
		// The cast throws ClassCastException if the named bean does not implement EmailSend.
		return (EmailSend) SpringApplicationContext
				.getBean(emailName);
	}

	/**
	 * 获取默认EmailSend
	 * @return EmailSend
	 */
	public static EmailSend getInstance() {
		return (EmailSend) SpringApplicationContext
				.getBean(defaultEmailSendName);
	}

}
