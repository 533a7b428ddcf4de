package com.renrirex.dexpt.ext.leiimpl;

import com.renrirex.dexpt.DexptException;
import com.renrirex.dexpt.SendMessage;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the Lei transport's manager. There
 * is no transport, so a send fails with the reason.
 */
public class LeiManager {

	public int doLeiSend(SendMessage message) throws DexptException {
		throw new DexptException("no Lei transport: telegram " + message.getCode() + " not sent");
	}
}
