/*
 * String codes for the mode argument of MessageService.send: "0" topic, "1" queue.
 */
package com.renrirex.iplat4j.service.message;

/**
 * 消息的分发方式：1.Queue（点对点）0.Topic（发布/订阅）
 */
public class MessageMode {
	
	public static final String TOPIC = "0";

	public static final String QUEUE = "1";
}
