package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): a received telegram, its code and
 * body.
 */
public class ReceiveMessage {

	private final String code;
	private final String body;

	public ReceiveMessage(String code, String body) {
		this.code = code;
		this.body = body;
	}

	public String getCode() {
		return code;
	}
	public String getBody() {
		return body;
	}
}
