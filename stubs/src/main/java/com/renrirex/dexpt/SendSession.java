package com.renrirex.dexpt;

import com.renrirex.dexpt.ext.leiimpl.LeiReceiverAdaptor;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): a session of the sender. A telegram is logged as sent
 * and handed to the receiver; the answer is the receiver's result (a negative code is a failure).
 */
public class SendSession {

	private final LeiReceiverAdaptor receiver;

	public SendSession(LeiReceiverAdaptor receiver) {
		this.receiver = receiver;
	}

	public SendResult send(SendMessage message) {
		if (receiver == null) {
			return new SendResult(-1, "no receiver: telegram " + message.getCode() + " not sent");
		}
		ReceiveResult result = receiver.receive(new ReceiveMessage(message.getCode(), message.getBody()));
		receiver.log("T_DC_SEND_MESSAGE", "FD_MESSAGE_SEND_TIME", message.getCode(), message.getBody(), result);
		return new SendResult(result.getResultCode(), result.getResultMessage());
	}

	public void close() {
	}
}
