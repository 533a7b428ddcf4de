package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them). There is no message server to
 * deliver to, so every send answers the failure code -1 with the reason.
 */
public class SendSession {

	public SendResult send(SendMessage message) {
		return new SendResult(-1, "no dexpt message server: telegram " + message.getCode() + " not sent");
	}

	public void close() {
	}
}
