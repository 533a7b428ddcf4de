/*
 * Serializable bean for one reply. BsmsSendProxySoapBindingStub maps it to the ReplyMessage XML
 * type, and the bean serializer and deserializer there use its no-argument constructor and
 * getter/setter pairs.
 */
package com.renrirex.iplat4j.sms.model;

import java.io.Serializable;

/**
 * 反馈消息：回复的手机号码、内容和时间
 */
public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobileNumber;
	private String message;
	/**
	 * Kept as the text received; nothing here parses it.
	 */
	private String replyTime;

	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
