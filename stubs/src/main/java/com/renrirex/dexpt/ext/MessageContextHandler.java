package com.renrirex.dexpt.ext;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the receive handler that the
 * program implements.
 */
public interface MessageContextHandler {

	void handle(ReceiveMessageContext ctx);
}
