package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): a telegram to send, its code and
 * body.
 */
public class SendMessage {

	private String code;
	private String body;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}

	public String toString() {
		return code + ":" + body;
	}
}
