package com.renrirex.dexpt.ext.leiimpl;

import com.renrirex.dexpt.DexptException;
import com.renrirex.dexpt.ReceiveMessage;
import com.renrirex.dexpt.SendMessage;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the Lei transport's manager. A telegram goes to the
 * XCOM simulator of this program; the answer is its result code (negative: not handled).
 */
public class LeiManager {

	private LeiXcomSimulater simulater;

	public int doLeiSend(SendMessage message) throws DexptException {
		if (simulater == null) {
			throw new DexptException("no Lei receiver: telegram " + message.getCode() + " not sent");
		}
		return simulater.receive(new ReceiveMessage(message.getCode(), message.getBody())).getResultCode();
	}

	public void setSimulater(LeiXcomSimulater simulater) {
		this.simulater = simulater;
	}
}
