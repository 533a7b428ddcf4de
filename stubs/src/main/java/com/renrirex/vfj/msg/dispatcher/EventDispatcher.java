package com.renrirex.vfj.msg.dispatcher;

import com.renrirex.vfj.msg.event.MessageEvent;

import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the vfj framework's message dispatcher (the vfj message center is not in this tree
 * and no registry serves it): it gives each event an id and keeps it in an in-memory queue; no
 * message is delivered to any user.
 */
public class EventDispatcher {

	private static final EventDispatcher INSTANCE = new EventDispatcher();

	private final Queue<MessageEvent> events = new ConcurrentLinkedQueue<MessageEvent>();

	public static EventDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the id of the queued event
	 */
	public String addMessageEvent(MessageEvent event, Map params) {
		event.setEventID(UUID.randomUUID().toString());
		events.add(event);
		return event.getEventID();
	}
}
