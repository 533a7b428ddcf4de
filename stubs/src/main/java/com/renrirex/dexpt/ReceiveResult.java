package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): what a receive handler answers for a
 * telegram; a negative code is a failure.
 */
public class ReceiveResult {

	private int resultCode;
	private String resultMessage;

	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
