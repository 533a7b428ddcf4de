/*
 * Serializable bean for the send status of one message: a sequence id, the mobile number, an int
 * state and the send time as text. Setters store each value as given, with no checks.
 */
package com.renrirex.iplat4j.sms.model;

import java.io.Serializable;

/**
 * 一条消息的发送状态
 */
public class SentState implements Serializable {

	private static final long serialVersionUID = 1L;

	private long sequenceId;
	private String mobileNumber;
	private int state;
	/**
	 * Kept as plain text; this class enforces no date format.
	 */
	private String sentTime;

	public long getSequenceId() {
		return sequenceId;
	}
	public void setSequenceId(long sequenceId) {
		this.sequenceId = sequenceId;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getSentTime() {
		return sentTime;
	}
	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}
}
