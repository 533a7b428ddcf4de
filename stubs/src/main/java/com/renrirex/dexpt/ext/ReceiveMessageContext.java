package com.renrirex.dexpt.ext;

import com.renrirex.dexpt.ReceiveMessage;
import com.renrirex.dexpt.ReceiveResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): one received telegram handed to a
 * MessageContextHandler, with its data ("MESSAGE_MAPPING_INFO") and the result to fill in.
 */
public class ReceiveMessageContext {

	private final ReceiveMessage receiveMessage;
	private final Map dataMap = new HashMap();
	private final ReceiveResult receiveResult = new ReceiveResult();

	public ReceiveMessageContext(ReceiveMessage receiveMessage) {
		this.receiveMessage = receiveMessage;
	}

	public ReceiveMessage getReceiveMessage() {
		return receiveMessage;
	}
	public Map getDataMap() {
		return dataMap;
	}
	public ReceiveResult getReceiveResult() {
		return receiveResult;
	}
}
