package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the sender factory that the program gets from Spring
 * ("leiDexpt"). Its sessions reach no message server.
 */
public class Dexpt {

	public SendSession openSession() {
		return new SendSession();
	}
}
