package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the answer to a send; a negative
 * code is a failure.
 */
public class SendResult {

	private int resultCode;
	private String resultMessage;

	public SendResult(int resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public int getResultCode() {
		return resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}

	public String toString() {
		return resultCode + ":" + resultMessage;
	}
}
