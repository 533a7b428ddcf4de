/*
 * Shared string constants that name the keys for message-center data (recipient, content, phone
 * numbers, send result), plus a default SMS sender type.
 */
package com.renrirex.iplat4j.em;

public class EmConstant{
	
	/**
	 * 消息中心相关键字
	 */
	public static final String EM_USER_ID = "userID";          	  // 收信人内码
	public static final String EM_SMS_CONTENT = "content";        // 通知内容
	public static final String EM_MOBILE_NUMBER = "mobileNum";    // 电话号码集合
	public static final String DEFAULT_SMSSENDERTYPE = "iplat4j_smsPlat"; // 默认短信发送类型
	public static final String EM_SMSSEND_RESULT = "result";      // 发送结果
	 
	/**
	 * 关键字
	 */
	public static final String MSG_DEFINE_KEY = "msgdefine";	// 消息定义,Msg中放置消息定义的key值
	/**
	 * Key string for a message count, kept next to the message definition key.
	 */
	public static final String MSG_Count_KEY = "msgcount";
}
