package com.renrirex.dexpt;

import com.renrirex.dexpt.ext.leiimpl.LeiReceiverAdaptor;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the sender factory that the program gets from Spring
 * ("leiDexpt"). Its sessions deliver each telegram to the receiver set here, the receiving side of
 * a program on this machine.
 */
public class Dexpt {

	private LeiReceiverAdaptor receiver;

	public SendSession openSession() {
		return new SendSession(receiver);
	}

	public void setReceiver(LeiReceiverAdaptor receiver) {
		this.receiver = receiver;
	}
}
